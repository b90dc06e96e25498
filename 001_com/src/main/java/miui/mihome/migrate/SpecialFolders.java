/*
 * Holds a fixed map from the folder ids 1, 2 and 3 to title keys, plus a mutable flag.
 */
package miui.mihome.migrate;

import java.util.HashMap;

public class SpecialFolders {
    public static final HashMap folderTitles = new HashMap();
    public static boolean enabled = false;

    static {
        folderTitles.put(1L, "commonTools");
        folderTitles.put(2L, "systemTools");
        folderTitles.put(3L, "game");
    }
}
