package com.miui.home.config;

import com.miui.home.util.FileHelper;

import java.io.File;
import java.io.InputStream;

/**
 * Shell commands and file writes for the theme and gadget set-up.
 */
public class FileUtils2 {

    public static boolean runShellCommand(String format, Object[] args) {
        return FileHelper.execShellFormat(format, args);
    }

    public static boolean runCommand(String format, Object... args) {
        return FileHelper.execShellFormat(format, args);
    }

    public static void writeStream(InputStream in, String fileName) {
        FileHelper.saveStream(in, fileName);
    }

    // A theme component is applied by placing its archive in the current theme under the
    // component's name.
    public static void applyThemeFile(String path, String component) {
        FileHelper.copyFile(path, StorageUtils.getThemeDir() + File.separator + component);
    }
}
