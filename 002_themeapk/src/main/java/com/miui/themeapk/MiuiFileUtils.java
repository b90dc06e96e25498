/*
 * Helpers that create directory trees with a permission mode, stream input into a file and
 * normalise folder paths.
 */
package com.miui.themeapk;

import android.os.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MiuiFileUtils {

    /**
     * Creates missing ancestors first by recursion, then sets permissions only on the directories
     * it made. An existing directory returns true untouched; null returns false.
     */
    public static boolean mkdirs(File dir, int mode, int uid, int gid) {
        if (dir == null || dir.exists()) {
            return dir != null;
        }
        if (!mkdirs(dir.getParentFile(), mode, uid, gid) || !dir.mkdir()) {
            return false;
        }
        setPermissions(dir.getAbsolutePath(), mode, uid, gid);
        return true;
    }

    /**
     * Reads until the end of the stream, and on an IOException deletes the partial target. The
     * input stream is not closed here.
     */
    public static boolean copyToFile(InputStream in, File target) {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    public static int setPermissions(String path, int mode, int uid, int gid) {
        return FileUtils.setPermissions(path, mode, uid, gid);
    }

    public static String standardizeFolderPath(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
