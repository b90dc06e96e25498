package com.miui.home.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.miui.home.config.UserPreferenceManager;

/**
 * What the application checks when it starts: the screen resolution that the settings were made
 * for, and the flag that tells the launcher its old database was deleted.
 */
public class AlwaysUseUtils {
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();
    public static final int CURRENT_RESOLUTION = METRICS.widthPixels * 10000 + METRICS.heightPixels;

    public static int getSavedResolution(Context context) {
        return UserPreferenceManager.getCommonPrefs(context).getInt("resolution", 0);
    }

    public static void saveResolution(Context context) {
        UserPreferenceManager.getCommonPrefs(context).edit().putInt("resolution", CURRENT_RESOLUTION).commit();
    }

    public static void setOldDatabaseDeleted(Context context, boolean deleted) {
        UserPreferenceManager.setDeleteDatabaseFlag(context, deleted);
    }
}
