package miui.mihome.task;

import android.os.FileUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileHelper {
    private FileHelper() {
    }

    /**
     * Creates missing ancestors first, then applies the given mode, uid and gid only to
     * directories this call creates; returns false if the file already exists.
     */
    public static boolean mkdirsWithPermissions(File file, int i, int i2, int i3) {
        if (file.exists()) {
            return false;
        }
        String parent = file.getParent();
        if (parent != null) {
            // The parent's result is ignored, so an existing parent is fine and a failure shows up
            // when mkdir below fails.
            mkdirsWithPermissions(new File(parent), i, i2, i3);
        }
        if (file.mkdir()) {
            FileUtils.setPermissions(file.getPath(), i, i2, i3);
            return true;
        }
        return false;
    }

    public static boolean deleteRecursively(File file) {
        boolean z = true;
        if (file.isDirectory()) {
            String[] list = file.list();
            // An unreadable directory is left in place
            if (list == null) {
                return false;
            }
            for (int i = 0; i < list.length; i++) {
                if (!deleteRecursively(new File(file, list[i]))) {
                    z = false;
                }
            }
        }
        // The directory itself is still deleted after a child fails, but the result reports false.
        return !file.delete() ? false : z;
    }

    public static boolean deleteFileByPath(String str) {
        File file = new File(str);
        return deleteRecursively(file);
    }

    public static void createNoMediaFile(String str) {
        File file = new File(str);
        if (file.isDirectory()) {
            try {
                new File(file, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public static String getFileName(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            // Only the last separator counts, so "a/b/c.txt" gives "c.txt" and a path ending in a
            // separator gives "".
            int lastIndexOf = str.lastIndexOf(File.separator);
            if (lastIndexOf > -1) {
                str = str.substring(lastIndexOf + 1);
            }
        }
        return str;
    }

    public static String withTrailingSeparator(String str) {
        return !str.endsWith(File.separator) ? str + File.separator : str;
    }
}
