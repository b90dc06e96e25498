package com.miui.home.util;

import android.content.Context;

/**
 * The launch state that the first-start screen keeps: first run, the version whose built-in
 * resources are in place, the home key, and the common apps by type (AppPreferenceStore).
 */
public class AppUtils {
    public static final int currentVersionCode = AppPreferenceStore.initialVersion;

    public static boolean isFirstRun(Context context) {
        return AppPreferenceStore.isLauncherFirstRun(context);
    }

    public static void clearFirstRun(Context context) {
        AppPreferenceStore.markLauncherFirstRunDone(context);
    }

    public static int getStoredVersion(Context context) {
        return AppPreferenceStore.getInitialVersion(context);
    }

    public static void storeCurrentVersion(Context context) {
        AppPreferenceStore.setInitialVersion(context);
    }

    public static void setHomeKeyEnabled(Context context, boolean enabled) {
        AppPreferenceStore.getLaunchFlagPrefs(context).edit().putBoolean("home_key_enabled", enabled).commit();
    }

    public static String getPackageName(Context context, String appType) {
        return AppPreferenceStore.getCommonPackageName(context, appType);
    }

    public static String getClassName(Context context, String appType) {
        return AppPreferenceStore.getCommonClassName(context, appType);
    }
}
