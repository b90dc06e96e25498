/*
 * Keeps the app's private storage directory paths in static fields and derives subpaths from them.
 * initDirs opens each directory through Context.getDir and records its absolute path, along with
 * the app data dir and the current locale language, so it must run before any getter. Until then,
 * the plain getters return null, and the concatenating ones return text beginning with "null". The
 * class also recognises built-in theme IDs and the launcher's own package name, and checks whether
 * external storage is usable.
 */
package com.miui.home.util;

import android.content.Context;
import android.os.Environment;
import android.os.FileUtils;

import com.android.launcher2.DeviceModelUtils;

import java.io.File;

public class StoragePaths {
    /**
     * Relative path, which is "advance/manifest.xml" where the separator is '/'.
     */
    public static final String ADVANCE_MANIFEST_PATH = "advance" + File.separator + "manifest.xml";
    public static String appDataDir = null;
    private static String buildInGadgetDir = null;
    private static String builtInThemeDir = null;
    private static String clockBakDir = null;
    private static String currentThemeDir = null;
    private static String customizedFontDir = null;
    private static String customizedIconsDir = null;
    private static String defaultLockscreenDir = null;
    private static String filesDir = null;
    /**
     * Starts empty and is replaced with the locale language by initDirs, or by setLanguage.
     */
    private static String languageParam = "";
    private static String libDir = null;
    private static String mediaDir = null;
    private static String weatherDir = null;
    private static String weatherPreviewDir = null;

    public static void initDirs(Context context) {
        currentThemeDir = context.getDir("current_theme", Context.MODE_PRIVATE).getAbsolutePath();
        builtInThemeDir = context.getDir("built_in_theme", Context.MODE_PRIVATE).getAbsolutePath();
        defaultLockscreenDir = context.getDir("miui_default_lockscreen", Context.MODE_PRIVATE).getAbsolutePath();
        buildInGadgetDir = context.getDir("build_in_gadget", Context.MODE_PRIVATE).getAbsolutePath();
        customizedIconsDir = context.getDir("customized_icons", Context.MODE_PRIVATE).getAbsolutePath();
        // 493 is octal 0755: the owner gets full access, and group and others can read and
        // traverse the customized icons directory. -1 is passed for both owner and group.
        FileUtils.setPermissions(customizedIconsDir, 493, -1, -1);
        customizedFontDir = context.getDir("customized_font", Context.MODE_PRIVATE).getAbsolutePath();
        filesDir = context.getDir("files", Context.MODE_PRIVATE).getAbsolutePath();
        libDir = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();
        weatherDir = context.getDir("weather", Context.MODE_PRIVATE).getAbsolutePath();
        mediaDir = context.getDir("media", Context.MODE_PRIVATE).getAbsolutePath();
        // The app's data root, which is the parent of the getDir directories.
        appDataDir = context.getApplicationInfo().dataDir;
        clockBakDir = context.getDir("clock_bak", Context.MODE_PRIVATE).getAbsolutePath();
        weatherPreviewDir = context.getDir("weather_preview", Context.MODE_PRIVATE).getAbsolutePath();
        // Only the language code, such as "en", without the region.
        setLanguage(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static void setLanguage(String language) {
        languageParam = language;
    }

    public static String getCurrentThemeDir() {
        return currentThemeDir;
    }

    public static String getBuildInGadgetDir() {
        return buildInGadgetDir;
    }

    public static String getBuiltInThemeDir() {
        return builtInThemeDir;
    }

    public static String getCustomizedIconsDir() {
        return customizedIconsDir;
    }

    public static String getCustomizedFontDir() {
        return customizedFontDir;
    }

    /**
     * A fixed child of the default lockscreen directory; this getter does not create it.
     */
    public static String getDefaultLockUnzipDir() {
        return defaultLockscreenDir + File.separator + "default_lock_unzip_dir";
    }

    public static String getDefaultThemeFileName() {
        return "default_theme_data.mrz";
    }

    /**
     * This .data path has no trailing slash, while the content and meta variants below end with
     * '/', so callers append names differently.
     */
    public static String getBuiltInThemeDataDir() {
        return builtInThemeDir + File.separator + ".data";
    }

    public static String getBuiltInThemeContentDir() {
        return builtInThemeDir + File.separator + ".data/content/";
    }

    public static String getBuiltInThemeMetaDir() {
        return builtInThemeDir + File.separator + ".data/meta/";
    }

    public static String getBuiltInThemeContentThemeDir() {
        return builtInThemeDir + File.separator + ".data/content/theme/";
    }

    public static String getBuiltInThemeMetaThemeDir() {
        return builtInThemeDir + File.separator + ".data/meta/theme/";
    }

    public static String getBuiltInThemeMetaFontsDir() {
        return builtInThemeDir + File.separator + ".data/meta/fonts/";
    }

    public static boolean isMihomePackage(String packageName) {
        return "com.miui.mihome2".equals(packageName);
    }

    /**
     * Matches against a fixed set of built-in IDs, including the older ones in isLegacyBuiltInId.
     * A null id returns false because each comparison calls equals on the literal.
     */
    public static boolean isBuiltInId(String id) {
        return "ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e".equals(id) || "31aa2533-3b46-42eb-bb00-d7a10ba935f3".equals(id) || "6eee92cb-cf7b-49f8-b24d-032b6016de11".equals(id) || "195b8f39-0279-4675-85f8-478b0099153d".equals(id) || isLegacyBuiltInId(id) || "012185d1-b777-4f92-81ac-abd05d56419d".equals(id);
    }

    private static boolean isLegacyBuiltInId(String id) {
        return "99992c1c-7052-4eb8-9d04-ee2c366f18fd".equals(id) || "61c97e0a-4132-45c9-ad47-3eae51941558".equals(id) || "6f43a7ff-7898-42c7-8e33-2c4f309b86f7".equals(id) || "dc95ad67-d84e-47fe-bdc1-f0be3aabb9ba".equals(id) || "482849ea-cf70-4cef-a64e-58f4a8b0c822".equals(id) || "a94b1a9d-573e-4b1e-9c24-ce1787013bad".equals(id);
    }

    public static String getDefaultGadgetFileName() {
        return "default_gadget_data.mrz";
    }

    public static String getBuiltInGadgetDataDir() {
        return buildInGadgetDir + File.separator + ".data";
    }

    public static String getPhotoFrameMetaDir() {
        // Contains %s, so callers must fill it in with String.format before using it as a path.
        return buildInGadgetDir + File.separator + ".data/meta/photoframe_%s/";
    }

    public static String getClockMetaDir() {
        return buildInGadgetDir + File.separator + ".data/meta/clock_%s/";
    }

    public static String getBuiltInGadgetContentDir() {
        return buildInGadgetDir + File.separator + ".data/content/";
    }

    public static String getFilesDir() {
        return filesDir;
    }

    public static String getOneKeyLockerName() {
        return "OneKeyLocker.apk";
    }

    public static String getOneKeyLockerPath() {
        return getFilesDir() + File.separator + getOneKeyLockerName();
    }

    /**
     * Requires the external storage state "mounted". On devices that DeviceModelUtils.isMb525
     * reports, a MIUI entry at the storage root is also required.
     */
    public static boolean isExternalStorageReady() {
        return Environment.getExternalStorageState().equals("mounted") && (!DeviceModelUtils.isMb525() || hasMiuiFolder());
    }

    public static boolean hasMiuiFolder() {
        // Checks only that the entry exists, so a plain file named MIUI also counts.
        File miuiDir = new File(Environment.getExternalStorageDirectory().toString() + "/MIUI");
        return miuiDir.exists();
    }

    public static String getLibDir() {
        return libDir;
    }

    public static String getWeatherDir() {
        return weatherDir;
    }

    public static String getMediaDir() {
        return mediaDir;
    }

    public static String getClockBakDir() {
        return clockBakDir;
    }

    public static String getWeatherPreviewDir() {
        return weatherPreviewDir;
    }
}
