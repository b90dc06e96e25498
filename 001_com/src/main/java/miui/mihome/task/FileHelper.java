/*
 * Static file-system helpers that create directory chains with permissions, delete trees, add a
 * .nomedia marker, and split or normalise path strings.
 */
package miui.mihome.task;

import android.os.FileUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileHelper {
    private FileHelper() {
    }

    public static boolean mkdirsWithPermissions(File file, int mode, int uid, int gid) {
        // An existing path yields false even though nothing is missing; parents are created first,
        // top down, and each new one gets the same mode, uid and gid.
        if (file.exists()) {
            return false;
        }
        String parent = file.getParent();
        if (parent != null) {
            mkdirsWithPermissions(new File(parent), mode, uid, gid);
        }
        // True only when this last directory was newly made; the results for its parents are
        // ignored.
        if (file.mkdir()) {
            FileUtils.setPermissions(file.getPath(), mode, uid, gid);
            return true;
        }
        return false;
    }

    public static boolean deleteRecursively(File file) {
        boolean deleted = true;
        if (file.isDirectory()) {
            String[] list = file.list();
            // An unreadable directory is left in place
            if (list == null) {
                return false;
            }
            for (int i = 0; i < list.length; i++) {
                if (!deleteRecursively(new File(file, list[i]))) {
                    deleted = false;
                }
            }
        }
        // delete() is tried first, so this entry is still removed when a child failed, yet the
        // result is false.
        return file.delete() && deleted;
    }

    public static boolean deleteFileByPath(String path) {
        File file = new File(path);
        return deleteRecursively(file);
    }

    public static void createNoMediaFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            try {
                new File(file, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            // Example: "/a/b/c.txt" gives "c.txt"; a path with no separator comes back unchanged,
            // and a null or empty path gives "".
            int separatorIndex = path.lastIndexOf(File.separator);
            if (separatorIndex > -1) {
                path = path.substring(separatorIndex + 1);
            }
        }
        return path;
    }

    public static String withTrailingSeparator(String path) {
        return !path.endsWith(File.separator) ? path + File.separator : path;
    }
}
