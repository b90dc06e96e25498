/*
 * Snapshot of one directory: its name, path, modification time, entry count, and child file
 * records keyed by path.
 */
package miui.mihome.cache;

import java.util.Map;

public class DirectoryInfo {
    public Map children;
    public int fileCount;
    public long modifiedTime;
    public String name;
    public String path;
}
