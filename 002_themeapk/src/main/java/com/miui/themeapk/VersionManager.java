/*
 * Reports the app's own version name and compares the running API level with Honeycomb MR2 and Ice
 * Cream Sandwich.
 */
package com.miui.themeapk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionManager {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package manager can't find this package.
            return "";
        }
    }

    // Honeycomb MR2 (API 13) or any later release
    public static boolean isLaterThanHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /**
     * True on API 13 and below.
     */
    public static boolean isBeforeThanICS() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
