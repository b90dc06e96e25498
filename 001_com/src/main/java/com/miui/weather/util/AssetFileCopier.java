/*
 * Copies an input stream into a file. copyFile first creates any missing parent directories with
 * mode 0774, building them from the top down. It then writes the stream through a 32 KiB buffer
 * and syncs it to disk. On success it sets the file mode; on a failed write it deletes the partial
 * file.
 */
package com.miui.weather.util;

import android.os.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileCopier {
    /**
     * Returns false when the directory already exists or mkdir fails. Ancestors are created first
     * by recursion with the same mode and owner, and their results are ignored.
     */
    public static boolean createDirectory(File mDirectory, int mPermission, int mUID, int mGID) {
        if (mDirectory.exists()) {
            return false;
        }
        String parent = mDirectory.getParent();
        if (parent != null) {
            createDirectory(new File(parent), mPermission, mUID, mGID);
        }
        if (!mDirectory.mkdir()) {
            return false;
        }
        FileUtils.setPermissions(mDirectory.getPath(), mPermission, mUID, mGID);
        return true;
    }

    public static boolean writeStream(InputStream in, File dstFile) {
        boolean success = false;
        try {
            if (dstFile.exists()) {
                dstFile.delete();
            }
            FileOutputStream out = new FileOutputStream(dstFile);
            try {
                byte[] buffer = new byte[32768];
                while (true) {
                    int count = in.read(buffer);
                    if (count < 0) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
            } finally {
                // Runs even when a read or write throws, so the stream is still flushed, synced
                // and closed; a sync failure alone is ignored.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
            // Reached only when no IOException came from the copy loop, flush or close.
            success = true;
        } catch (IOException e) {
        }
        return success;
    }

    // 508 is the octal mode 0774
    public static void copyFile(InputStream in, File dstFile) {
        // Null arguments do nothing. The input stream is never closed here; the caller keeps
        // ownership of it.
        if (in != null && dstFile != null) {
            createDirectory(dstFile.getParentFile(), 508, -1, -1);
            // Checks that the parent exists instead of using createDirectory's result, because
            // that call also returns false for a directory that already existed.
            if (dstFile.getParentFile().exists()) {
                if (writeStream(in, dstFile)) {
                    FileUtils.setPermissions(dstFile.getAbsolutePath(), 508, -1, -1);
                } else {
                    dstFile.delete();
                }
            }
        }
    }
}
