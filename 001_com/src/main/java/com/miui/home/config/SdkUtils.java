/*
 * Static helpers that gate features on the running platform's API level, plus a lookup of the
 * app's own version name. Every check reads Build.VERSION.SDK_INT through getSdkVersion, so each
 * result is fixed for the life of the process.
 */
package com.miui.home.config;

import android.content.Context;
import android.os.Build;

public class SdkUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Requires API level 9 or higher and rejects one specific device model, whose name is compared
     * without regard to case.
     */
    public static boolean isSdkAndDeviceSupported() {
        return (getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD
                && !("GT-I9100".equalsIgnoreCase(Build.DEVICE)));
    }

    /**
     * Any failure in the package lookup is swallowed, so callers get an empty string rather than
     * an exception.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        return versionName;
    }

    public static boolean isIcsOrLater() {
        return (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * Uses the same API level 14 threshold as isIcsOrLater.
     */
    public static boolean isHoneycombOrLaterCompat() {
        return (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    public static boolean isBeforeIcs() {
        return (getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * True only for API levels 14 and 15, because level 16 is the first one excluded.
     */
    public static boolean isIcsOnly() {
        return (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * Matches exactly level 16 or 17; level 18 and above return false.
     */
    public static boolean isJellyBeanOrMr1() {
        return (getSdkVersion() == Build.VERSION_CODES.JELLY_BEAN || getSdkVersion() == Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean isJellyBeanOrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return (getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean isJellyBeanMr2OrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitKatOrLater() {
        return (getSdkVersion() >= Build.VERSION_CODES.KITKAT);
    }
}
