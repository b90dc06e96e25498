/*
 * Maps a package name to packageName.apk inside the theme download directory.
 */
package com.android.launcher2;

import com.android.thememanager.util.ThemePaths;

import java.io.File;

public class PresetAppFiles {
    public static String getPresetApkPath(String packageName) {
        return ThemePaths.DOWNLOAD_PATH + File.separator + packageName + ".apk";
    }
}
