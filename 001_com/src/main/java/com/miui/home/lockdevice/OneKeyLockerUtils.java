/*
 * Looks up the installed com.miui.onekeylocker package through PackageManager, returning its
 * PackageInfo, or null when that package is not installed.
 */
package com.miui.home.lockdevice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class OneKeyLockerUtils {
    public static PackageInfo getOneKeyLockerInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.miui.onekeylocker", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
