/*
 * Forwards folder and device questions to StoragePaths and DeviceFeatures, except for a directory
 * path that initThemePath caches. Callers should run initThemePath before reading DATA_DIR or the
 * StorageUtils fields.
 */
package com.miui.home.util;

import android.content.Context;

import com.miui.home.config.StorageUtils;

/**
 * Sets up the app's folders when the application starts and answers the questions about them
 * and about this process.
 */
public class DeviceUtils {
    /**
     * Stays null until initThemePath runs.
     */
    public static String DATA_DIR;

    public static void initThemePath(Context context) {
        StoragePaths.initDirs(context);
        // Read only after initDirs, so DATA_DIR and both StorageUtils fields take whatever value
        // that call left.
        DATA_DIR = StoragePaths.appDataDir;
        StorageUtils.APP_DATA_DIR = DATA_DIR;
        StorageUtils.appDataPath = DATA_DIR;
    }

    public static void onLanguageChanged(String language) {
        StoragePaths.setLanguage(language);
    }

    public static String getIconDir() {
        return StoragePaths.getCustomizedIconsDir();
    }

    public static String getOneKeyLockerApkName() {
        return StoragePaths.getOneKeyLockerName();
    }

    public static String getOneKeyLockerApkPath() {
        return StoragePaths.getOneKeyLockerPath();
    }

    public static boolean isReservedId(String id) {
        return StoragePaths.isBuiltInId(id);
    }

    public static boolean isHoneycombOrLater() {
        return DeviceFeatures.isHoneycombOrLater();
    }

    public static boolean isAnimationEnabled() {
        // Animation counts as enabled exactly when view transforms are supported.
        return DeviceFeatures.supportsViewTransforms();
    }
}
