/*
 * Looks up the com.miui.onekeylocker package through PackageManager, and reports a missing package
 * as null info or as not installed.
 */
package com.miui.home.lockdevice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class OneKeyLockerHelper {
    public static PackageInfo getOneKeyLockerInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.miui.onekeylocker", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is absent, so null is what the installed
            // check tests for.
            return null;
        }
    }

    public static boolean isOneKeyLockerInstalled(Context context) {
        return getOneKeyLockerInfo(context) != null;
    }
}
