package com.miui.home.util;

import android.app.WallpaperManager;
import android.content.Context;

/**
 * The launch state that the first-start screen keeps: first run, the version whose built-in
 * resources are in place, the home key, and the common apps by type (AppPreferenceStore); the
 * choices that a dialog's "always" box keeps; whether a live wallpaper shows behind the windows.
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

    public static boolean isAlwaysUsed(Context context, String key, boolean defaultValue) {
        return AppPreferenceStore.getCommonPrefs(context).getBoolean("always_used_" + key, defaultValue);
    }

    public static void setAlwaysUsed(Context context, String key, boolean alwaysUsed) {
        AppPreferenceStore.getCommonPrefs(context).edit().putBoolean("always_used_" + key, alwaysUsed).commit();
    }

    public static boolean isWallpaperVisible(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }
}
