package com.android.thememanager.util;

import android.content.Context;

import java.io.File;

/**
 * The theme folders and steps that the start-up screen and the lock screen use, under their
 * names; the work itself is ThemePaths' and ThemeUtils'.
 */
public class ThemeStorageUtils extends ThemePaths {
    public static final String themeSourceDir = themeDirectory;
    public static final String themeResultDir = META_DIR;
    public static final String wallpaperDir = storageDir;

    /** The values file of the lock style in use, which LockscreenConfigSettings writes. */
    public static String getContentRoot() {
        return getLockStyleConfigPath(storageDir + File.separator + "lockscreen");
    }

    public static void generateLockscreen(Context context, String path) {
        setLockscreenTheme(context, path);
    }

    public static void setWallpaper(Context context, String path) {
        setWallpaperTheme(context, path);
    }

    public static void saveSelection(String theme, String path, String name) {
        saveTheme(theme, path, name);
    }
}
