/*
 * Copies the app's bundled assets onto device storage and sets up a default theme from them. Theme
 * and gadget archives are written to a hidden ".tmp" folder under their root and then unpacked
 * into that root. Other gadget assets, a named native library and named media files are copied
 * directly, all through writeStreamToFile. initBuiltInThemeFiles2 drives the theme path: it copies
 * and unpacks, records the initial version and, only when the theme directory is empty, applies
 * every .mrc archive under the MRC themes directory and refreshes ResourceManager.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.android.launcher2.WeatherBackground;
import com.android.launcher2.gadget.GadgetUtils;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.util.ThemePaths;
import com.miui.home.config.FileUtils2;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.resourcebrowser.ResourceZipUtils;
import com.miui.mihome2.R;
import miui.mihome.content.resource.ResourceManager;
import miui.mihome.resourcebrowser.ResourcePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class InitialUtils {
    private static boolean enabled;

    /**
     * Returns false only when an exception is thrown; finding no matching asset still returns
     * true. Asset names are matched ignoring case, and the copy is saved under the name
     * StorageUtils gives, not the asset's own spelling.
     */
    public static boolean copyBuiltInThemeFiles(Context context) {
        boolean ret = true;
        try {
            AssetManager am = context.getAssets();
            String builtInThemeFileName = StorageUtils.getBuiltInThemeFileName();
            // The old theme directory is removed with a shell rm -r before anything new is copied.
            if (new File(StorageUtils.getOldThemeDirectory()).exists()) {
                FileUtils2.runShellCommand("rm -r '%s'", new Object[]{StorageUtils.getOldThemeDirectory()});
            }
            String tmpThemeDirectory = StorageUtils.getThemeRootDirectory() + File.separator + ".tmp";
            String[] files = am.list("built_in_theme");
            if (files != null) {
                for (String fname : files) {
                    if (fname.equalsIgnoreCase(builtInThemeFileName)) {
                        File file = new File(tmpThemeDirectory + File.separator + builtInThemeFileName);
                        // A temp archive left by an earlier call is kept rather than overwritten.
                        if (!file.exists()) {
                            InputStream is = am.open("built_in_theme" + File.separator + fname);
                            if (is != null) {
                                writeStreamToFile(is, file);
                                is.close();
                            }
                        }
                    }
                }
            }

            // Unpacking runs whenever the temp archive exists, including one left by an earlier
            // call, so each call re-extracts over the theme root; the temp file is not deleted
            // here.
            File tmpTheme = new File(tmpThemeDirectory + File.separator + builtInThemeFileName);
            if (tmpTheme.exists()) {
                ResourceZipUtils.extractAll(tmpTheme.getAbsolutePath(), StorageUtils.getThemeRootDirectory());
            }
        } catch (Exception e) {
            ret = false;
            Log.e("MiHomeLog-InitialUtils", "copyBuiltInThemeFiles failed", e);
        }
        return ret;
    }

    /**
     * Mirrors copyBuiltInThemeFiles for the "gadget" asset folder but returns nothing; one try
     * covers everything, so an exception on one asset skips the rest of the loop and the final
     * unpack, and is only logged.
     */
    public static void copyBuiltInGadgetFiles(Context context) {
        try {
            AssetManager am = context.getAssets();
            String builtInGadgetFileName = StorageUtils.getBuiltInGadgetFileName();
            if (new File(StorageUtils.getOldGadgetDirectory()).exists()) {
                FileUtils2.runShellCommand("rm -r '%s'", new Object[]{StorageUtils.getOldGadgetDirectory()});
            }
            String tmpGadgetDirectory = StorageUtils.getGadgetRootDirectory() + File.separator + ".tmp";
            String[] gadgetFiles = am.list("gadget");
            if (gadgetFiles != null) {
                for (String gadgetName : gadgetFiles) {
                    // The packed built-in gadget bundle goes to a temp folder, every other asset is copied as is
                    if (gadgetName.equalsIgnoreCase(builtInGadgetFileName)) {
                        File file = new File(tmpGadgetDirectory + File.separator + builtInGadgetFileName);
                        if (!file.exists()) {
                            InputStream is = am.open("gadget" + File.separator + gadgetName);
                            if (is != null) {
                                writeStreamToFile(is, file);
                                is.close();
                            }
                        }
                    } else {
                        // Other gadget assets land flat in the gadget directory under their asset
                        // name, and an existing file of that name is left untouched.
                        File file = new File(StorageUtils.getGadgetDirectory() + File.separator + gadgetName);
                        if (!file.exists()) {
                            InputStream is = am.open("gadget" + File.separator + gadgetName);
                            if (is != null) {
                                writeStreamToFile(is, file);
                                is.close();
                            }
                        }
                    }
                }
            }

            File inTmpGadget = new File(tmpGadgetDirectory + File.separator + builtInGadgetFileName);
            if (inTmpGadget.exists()) {
                ResourceZipUtils.extractAll(inTmpGadget.getAbsolutePath(), StorageUtils.getGadgetRootDirectory());
            }
        } catch (Exception e) {
            Log.e("MiHomeLog-InitialUtils", "copyBuiltInGadgetFiles failed", e);
        }
    }

    /**
     * Returns true even when no asset under lib/armeabi matches fileName; the earlier delete then
     * leaves no file at all. It returns false only on an exception.
     */
    public static boolean copyBuiltInJniLibFile2(Context context, String fileName) {
        Log.i("MiHomeLog-InitialUtils", "copyBuiltInJniLibFile()");
        boolean ret = false;
        try {
            File file = new File(StorageUtils.getJniLibDirectory());
            File destFile = new File(file, fileName);
            if (destFile.exists()) {
                destFile.delete();
            }

            AssetManager am = context.getAssets();
            String dir = "lib" + File.separator + "armeabi";
            String[] names = am.list(dir);
            if (names != null) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(fileName)) {
                        InputStream is = am.open(dir + File.separator + name);
                        if (is != null) {
                            writeStreamToFile(is, destFile);
                            is.close();
                        }
                    }
                }
            }
            ret = true;
        } catch (Exception e) {
            Log.e("MiHomeLog-InitialUtils", "copyBuiltInJniLibFile failed", e);
        }
        return ret;
    }

    /**
     * Works like copyBuiltInJniLibFile2 but reads the "media" asset folder and writes into the
     * media directory.
     */
    public static boolean copyBuiltInMediaFile2(Context context, String fileName) {
        Log.i("MiHomeLog-InitialUtils", "copyBuiltInMediaFile()");
        boolean ret = false;
        try {
            File file = new File(StorageUtils.getMediaDirectory());
            File destFile = new File(file, fileName);
            if (destFile.exists()) {
                destFile.delete();
            }

            AssetManager am = context.getAssets();
            String[] names = am.list("media");
            if (names != null) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(fileName)) {
                        InputStream is = am.open("media" + File.separator + name);
                        if (is != null) {
                            writeStreamToFile(is, destFile);
                            is.close();
                        }
                    }
                }
            }
            ret = true;
        } catch (Exception e) {
            Log.e("MiHomeLog-InitialUtils", "copyBuiltInMediaFile failed", e);
        }
        return ret;
    }

    /**
     * Copy errors are caught inside copyBuiltInThemeFiles and reported as false, in which case
     * neither the initial version is saved nor the default theme applied.
     */
    public static void initBuiltInThemeFiles2(Context context) {
        Log.i("MiHomeLog-InitialUtils", "initBuiltInThemeFiles()");
        try {
            boolean copied = copyBuiltInThemeFiles(context);
            if (copied) {
                // Saved before the default theme is applied, so it stays recorded even if applying
                // fails, since applyMiuiDefaultTheme only logs.
                UserPreferenceManager.saveInitialVersion(context);
                File themeFile = new File(StorageUtils.getThemeDirectory());
                File[] itemFiles = themeFile.listFiles();
                // Nothing applied yet: fall back to the default theme
                if (itemFiles == null || itemFiles.length == 0) {
                    applyMiuiDefaultTheme(context);
                }
            }
        } catch (Exception e) {
            Log.e("MiHomeLog-InitialUtils", "initBuiltInThemeFiles failed", e);
        }
    }

    /**
     * Rebuilds the lock style directory from a fixed .mrc archive: delete the target, unpack the
     * archive into a sibling ".tmp" folder, move its "advance" subfolder into place by rename,
     * then delete the temp folder.
     */
    public static void installAdvanceLockStyle() {
        String sourceDir = StorageUtils.getAdvanceLockStyleDirectory();
        FileUtils2.runShellCommand("rm -r '%s'", new Object[]{sourceDir});

        String tmpAdvanceDir = sourceDir + ".tmp";
        // The directory string is joined to "lockstyle" with no separator, so
        // getMrcThemesDirectory is relied on to end with one.
        String defaultAdvanceFilePath = StorageUtils.getMrcThemesDirectory() + "lockstyle";
        String defaultAdvanceFileName = "ae813efd-36b5-4960-8465-3360c310c4e2.mrc";
        ResourceZipUtils.extractAll(defaultAdvanceFilePath + File.separator + defaultAdvanceFileName, tmpAdvanceDir);
        File advanceFile = new File(tmpAdvanceDir + File.separator + "advance");
        File targetFile = new File(sourceDir);
        advanceFile.renameTo(targetFile);
        FileUtils2.runShellCommand("rm -r '%s'", new Object[]{tmpAdvanceDir});
    }


    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * For each .mrc file, "lockscreen" goes to ThemePaths.setLockscreenTheme, "theme" archives are
     * only registered, and any other module is applied through FileUtils2.applyThemeFile with the
     * package ThemeResourceMapping gives for the module name. Exceptions propagate to
     * applyMiuiDefaultTheme.
     */
    private static void applyThemeDirectories(Context context) {
        File file = new File(StorageUtils.getMrcThemesDirectory());
        if (file.exists() && file.isDirectory()) {
            String moduleFlag;
            String moduleFlag2;
            File[] files = file.listFiles();
            if (files != null) {
                // Each sub-directory is named after the theme module its .mrc files belong to
                for (File dir : files) {
                    if (dir.isDirectory()) {
                        moduleFlag = dir.getName();
                        File[] mrcFiles = dir.listFiles();
                        if (mrcFiles != null) {
                            for (File mrcFile : mrcFiles) {
                                if (mrcFile.isFile() && mrcFile.getName().endsWith(".mrc")) {
                                    String path = mrcFile.getAbsolutePath();
                                    moduleFlag2 = ThemeResourceMapping.getPackageByName(moduleFlag);
                                    if ("lockscreen".equals(moduleFlag)) {
                                        ThemePaths.setLockscreenTheme(context, path);
                                    } else if (!"theme".equals(moduleFlag)) {
                                        FileUtils2.applyThemeFile(path, moduleFlag2);
                                    }

                                    // On Honeycomb or later a wallpaper archive is also set as the
                                    // wallpaper theme, and copyDefaultWallpaper runs once per such
                                    // archive.
                                    if ("wallpaper".equals(moduleFlag) && SdkUtils.isHoneycombOrLaterCompat()) {
                                        ThemePaths.setWallpaperTheme(context, path);
                                        copyDefaultWallpaper();
                                    }

                                    // Every archive is registered with a path from the install
                                    // directory, the module name and the file name with ".mrc"
                                    // turned into ".mrm"; wallpaper/blue.mrc gives <install
                                    // dir>wallpaper/blue.mrm. replace changes every ".mrc" in the
                                    // name, not only the suffix.
                                    ThemePaths.installTheme(moduleFlag, StorageUtils.getThemeInstallDirectory() + moduleFlag + File.separator + mrcFile.getName().replace(".mrc", ".mrm"), context.getResources().getString(R.string.theme_description_title_default));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs once after the loop, even when the MRC themes directory is missing.
        ResourceManager.getInstance().refresh();
    }

    private static void applyMiuiDefaultTheme(Context context) {
        try {
            applyThemeDirectories(context);
        } catch (Exception e) {
            Log.e("MiHomeLog-InitialUtils", "applyMiuiDefaultTheme failed", e);
        }
    }

    public static void deleteWeatherBackgroundFile() {
        File weatherAniZip = new File(WeatherBackground.weatherAniZipPath);
        if (weatherAniZip.exists()) {
            weatherAniZip.delete();
        }
    }

    /**
     * Calls installClock2x4Gadgets once for every file in the clock files directory whose name
     * contains "clock_2x4" and whose size is 84636 bytes, so several matching files trigger
     * several installs.
     */
    public static void checkClock2x4Files() {
        File clockFile = new File(StorageUtils.getClockFilesDirectory());
        long length = 0;
        String filename = null;

        File[] files = clockFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                length = 0;
                if (file != null && file.exists()) {
                    InputStream iStream = null;
                    try {
                        iStream = new FileInputStream(file);
                        // On a FileInputStream just opened on a file, available() serves here as
                        // the file's size in bytes.
                        length = iStream.available();
                    } catch (FileNotFoundException e) {
                        Log.e("MiHomeLog-InitialUtils", "File Not Found Exception" + e);
                    } catch (IOException e) {
                        Log.e("MiHomeLog-InitialUtils", "File I/O Exception" + e);
                    } finally {
                        if (iStream != null) {
                            try {
                                iStream.close();
                            } catch (IOException e) {
                                // The size has already been read
                            }
                        }
                    }
                    // filename is not reset per entry; for a null or missing entry it keeps the
                    // previous name, but length is 0 then, so the check below cannot match.
                    filename = file.getName();
                }
                // A clock_2x4 file of exactly this size needs its gadgets reinstalled
                if (length == 84636 && filename != null && filename.contains("clock_2x4")) {
                    installClock2x4Gadgets();
                }

            }
        }
    }

    /**
     * For each subdirectory of the clock 2x4 gadgets directory whose name contains "clock_2x4",
     * calls GadgetUtils.copyFileIfPresent once per file inside it, pairing the path from
     * clockGadgetSourceDir plus that subdirectory's name with the file's absolute path. Missing or
     * unreadable directories are skipped.
     */
    public static void installClock2x4Gadgets() {
        File clockGadgetDir = new File(StorageUtils.getClock2x4GadgetsDirectory());
        File[] subDir = clockGadgetDir.listFiles();

        if (subDir != null) {
            for (int i = 0; i < subDir.length; i++) {
                File dir = subDir[i];
                if (dir.isDirectory() && dir.getName().contains("clock_2x4")) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (int j = 0; j < files.length; j++) {
                            File file = files[j];
                            GadgetUtils.copyFileIfPresent(ThemePaths.clockGadgetSourceDir + File.separator + dir.getName(), file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null stream or destination. If the parent directory still does not exist
     * after mkdirs, nothing is written and no error is raised. The write closes the stream once it
     * is copied.
     */
    public static void writeStreamToFile(InputStream inStream, File destFile) {
        if (inStream != null && destFile != null) {
            // 508 == 0774
            com.miui.home.resourcebrowser.util.FileUtils2.mkdirs(destFile.getParentFile(), 508, -1, -1);
            if (destFile.getParentFile().exists()) {
                // The write uses the imported config FileUtils2, while directory creation and
                // permissions use the resourcebrowser FileUtils2 of the same name.
                FileUtils2.writeStream(inStream, destFile.getAbsolutePath());
                com.miui.home.resourcebrowser.util.FileUtils2.setPermissions(destFile.getAbsolutePath(), 508, -1, -1);
            }
        }
    }

    /**
     * Acts only when StorageUtils.isDefaultWallpaperEnabled: it creates the parent of
     * default_wallpaper.jpg under miuiWallpaperDir1a, deletes any file already at that path, then
     * hands both paths to GadgetUtils.copyFileIfPresent.
     */
    public static void copyDefaultWallpaper() {
        String defaultWallpaperPath = ThemePaths.defaultWallpaperPath;
        String defaultWallpaperZipPath = ResourcePaths.miuiWallpaperDir1a + "default_wallpaper.jpg";
        if (StorageUtils.isDefaultWallpaperEnabled()) {
            File defaultWallpaperZip = new File(defaultWallpaperZipPath);
            if (!defaultWallpaperZip.getParentFile().exists()) {
                defaultWallpaperZip.getParentFile().mkdirs();
            }

            if (defaultWallpaperZip.exists()) {
                defaultWallpaperZip.delete();
            }

            GadgetUtils.copyFileIfPresent(defaultWallpaperZipPath, defaultWallpaperPath);
        }
    }


}
