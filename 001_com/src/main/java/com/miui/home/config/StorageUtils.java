/*
 * Answers path and storage questions for the rest of the app, mostly by passing through to
 * StoragePaths under several names each. The Mihome root and the theme resource folder are built
 * here from the external storage directory. Many methods are plain aliases of one another, so
 * changing a base method changes every alias that leads to it. The methods that read StoragePaths
 * getters or its appDataDir field depend on StoragePaths having been set up when the application
 * starts.
 */
package com.miui.home.config;

import android.os.Environment;

import com.miui.home.util.StoragePaths;

import java.io.File;

/**
 * Where the app keeps its themes, gadgets, lock style, libraries and media: the app's own folders
 * (StoragePaths, set up when the application starts) and the "Mihome" folder on external storage.
 */
public class StorageUtils {
    // Set with the folders when the application starts (DeviceUtils.initThemePath).
    public static String APP_DATA_DIR;
    public static String appDataPath;

    /**
     * Each of the four checks below returns this same answer: whether external storage is ready.
     */
    public static boolean isStorageAvailable() {
        return StoragePaths.isExternalStorageReady();
    }

    public static boolean isSdCardMounted() {
        return isStorageAvailable();
    }

    public static boolean isSdCardAvailable() {
        return isStorageAvailable();
    }

    public static boolean isDefaultWallpaperNeeded() {
        return isStorageAvailable();
    }

    public static boolean isDefaultWallpaperEnabled() {
        return isDefaultWallpaperNeeded();
    }

    /**
     * A package counts as protected when StoragePaths recognises it as a Mihome package.
     */
    public static boolean isProtectedPackage(String packageName) {
        return StoragePaths.isMihomePackage(packageName);
    }

    public static String getStorageRoot() {
        // For example, an external storage directory of /storage/emulated/0 gives
        // /storage/emulated/0/Mihome. The directory is read on each call.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Mihome";
    }

    public static String getStoragePath() {
        return getStorageRoot();
    }

    // The installed theme components, one folder a type, as the resource browser keeps them.
    public static String getThemeResourceDir() {
        // Unlike the other folders, this one ends with a separator, so a type name appended
        // directly gives a path such as .../Mihome/theme/.data/content/wallpaper.
        return getStorageRoot() + File.separator + "theme/.data/content/";
    }

    public static String getThemeInstallDirectory() {
        return getThemeResourceDir();
    }

    // The theme now applied.
    public static String getThemeDir() {
        return StoragePaths.getCurrentThemeDir();
    }

    public static String getThemeDirectory() {
        return getThemeDir();
    }

    public static String getThemePath() {
        return getThemeDir();
    }

    // The built-in theme archive is unpacked into this root; its .mrc files by type lie below.
    public static String getThemeRootDir() {
        return StoragePaths.getBuiltInThemeDir();
    }

    public static String getThemeRootDirectory() {
        return getThemeRootDir();
    }

    public static String getBuiltInThemeFileName() {
        return StoragePaths.getDefaultThemeFileName();
    }

    public static String getStaleThemeDir() {
        // The built-in theme's data folder, kept apart from its content folder, which
        // getBuiltInThemeRootDir and the lock style base dir return.
        return StoragePaths.getBuiltInThemeDataDir();
    }

    public static String getOldThemeDirectory() {
        return getStaleThemeDir();
    }

    public static String getBuiltInThemeRootDir() {
        return StoragePaths.getBuiltInThemeContentDir();
    }

    public static String getMrcThemesDirectory() {
        return getBuiltInThemeRootDir();
    }

    public static String getLockStyleBaseDir() {
        return getBuiltInThemeRootDir();
    }

    // The lock style unpacked from the built-in theme's lockstyle archive.
    public static String getLockStyleDir() {
        // The advance folder inside the default lock style's unzip folder. getLockStylePath and
        // getAdvanceLockStyleDirectory return the same path.
        return StoragePaths.getDefaultLockUnzipDir() + File.separator + "advance";
    }

    public static String getLockStylePath() {
        return getLockStyleDir();
    }

    public static String getAdvanceLockStyleDirectory() {
        return getLockStyleDir();
    }

    // The built-in gadget archive is unpacked into this root; the other gadget assets are copied
    // as they are into the user gadget folder.
    public static String getGadgetRootDir() {
        return StoragePaths.getBuildInGadgetDir();
    }

    public static String getGadgetRootDirectory() {
        return getGadgetRootDir();
    }

    public static String getPrimaryGadgetName() {
        return StoragePaths.getDefaultGadgetFileName();
    }

    public static String getBuiltInGadgetFileName() {
        return getPrimaryGadgetName();
    }

    public static String getGadgetDir() {
        return StoragePaths.getBuiltInGadgetDataDir();
    }

    public static String getOldGadgetDirectory() {
        return getGadgetDir();
    }

    public static String getUserGadgetDir() {
        // A gadget folder under the app's files folder. The gadget scan and clock files methods
        // return it too.
        return StoragePaths.getFilesDir() + File.separator + "gadget";
    }

    public static String getGadgetDirectory() {
        return getUserGadgetDir();
    }

    public static String getGadgetScanDir() {
        return getUserGadgetDir();
    }

    public static String getClockFilesDirectory() {
        return getGadgetScanDir();
    }

    public static String getGadgetSourceDir() {
        // The meta folder under the built-in gadget data folder, which getGadgetDir returns
        // without meta.
        return StoragePaths.getBuiltInGadgetDataDir() + File.separator + "meta";
    }

    public static String getClock2x4GadgetsDirectory() {
        return getGadgetSourceDir();
    }

    public static String getLibDir() {
        return StoragePaths.getLibDir();
    }

    public static String getJniLibDir() {
        return getLibDir();
    }

    public static String getJniLibDirectory() {
        return getLibDir();
    }

    public static String getMediaDirectory() {
        return StoragePaths.getMediaDir();
    }

    public static String getSoundsDir() {
        return getMediaDirectory();
    }

    public static String getFilesPath() {
        return StoragePaths.getFilesDir();
    }

    public static String getModIconDir() {
        return StoragePaths.getCustomizedIconsDir();
    }

    public static String getWeatherWallpaperDir() {
        // Wallpaper and animation share the same weather folder.
        return StoragePaths.getWeatherDir();
    }

    public static String getWeatherAnimationDir() {
        return StoragePaths.getWeatherDir();
    }

    public static String getPrimaryTmpDir() {
        // Both temporary folders read appDataDir at call time. If it is still null, string
        // concatenation gives the path null/cache for the second one.
        return StoragePaths.appDataDir;
    }

    public static String getSecondaryTmpDir() {
        return StoragePaths.appDataDir + File.separator + "cache";
    }

    public static String getOneKeyLockerAssetName() {
        // The one-key locker's asset name and installed path both come from StoragePaths.
        return StoragePaths.getOneKeyLockerName();
    }

    public static String getOneKeyLockerApkPath() {
        return StoragePaths.getOneKeyLockerPath();
    }
}
