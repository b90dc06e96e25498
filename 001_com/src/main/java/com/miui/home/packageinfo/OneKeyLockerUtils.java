/*
 * Looks up one fixed installed package by name with no extra flags, and returns null instead of
 * throwing when it is missing.
 */
package com.miui.home.packageinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class OneKeyLockerUtils {
    public static PackageInfo getOneKeyLockerInfo(Context context){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.miui.onekeylocker", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }
}
