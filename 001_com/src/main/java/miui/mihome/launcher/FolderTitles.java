/*
 * Holds a static map from the folder ids 1, 2 and 4 to title keys, and a static flag that starts
 * false.
 */
package miui.mihome.launcher;

import java.util.HashMap;

public class FolderTitles {
    public static final HashMap folderTitles = new HashMap();
    public static boolean enabled = false;

    static {
        folderTitles.put(Long.valueOf(1L), "commonTools");
        folderTitles.put(Long.valueOf(2L), "systemTools");
        folderTitles.put(Long.valueOf(4L), "game");
    }
}
