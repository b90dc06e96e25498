package com.miui.home.resourcebrowser.util;

import android.os.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers that also set Unix permissions (mode such as 0774, uid and gid, -1 to keep), so
 * that the theme files the app writes can be read by the system.
 */
public class FileUtils2 {
    private FileUtils2() {
    }

    public static int setPermissions(String path, int mode, int uid, int gid) {
        return FileUtils.setPermissions(path, mode, uid, gid);
    }

    public static int setPermissions(File file, int mode, int uid, int gid) {
        return FileUtils.setPermissions(file, mode, uid, gid);
    }

    /** Makes the folder and any missing parents, each with the given permissions. */
    public static boolean mkdirs(File dir, int mode, int uid, int gid) {
        if (dir.isDirectory()) {
            return true;
        }
        File parent = dir.getParentFile();
        if (parent != null && !mkdirs(parent, mode, uid, gid)) {
            return false;
        }
        if (!dir.mkdir() && !dir.isDirectory()) {
            return false;
        }
        setPermissions(dir, mode, uid, gid);
        return true;
    }

    public static boolean copyToFile(InputStream in, File file) {
        return FileUtils.copyToFile(in, file);
    }

    /** Copies the folder's files and sub-folders into the target folder, keeping what else is there. */
    public static void copyDirectory(File source, File target) throws IOException {
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("can't make " + target);
        }
        File[] files = source.listFiles();
        if (files == null) {
            throw new IOException("can't list " + source);
        }
        for (File file : files) {
            File dest = new File(target, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, dest);
            } else {
                FileUtils.copy(file, dest);
            }
        }
    }

    /** An empty file is what a failed download or copy leaves. */
    public static boolean isInvalid(File file) {
        return file.length() == 0;
    }
}
