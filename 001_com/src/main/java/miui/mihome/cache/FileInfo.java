/*
 * Snapshot of one regular file: its name, path, modification time and length in bytes.
 */
package miui.mihome.cache;

public class FileInfo {
    public long length;
    public long modifiedTime;
    public String name;
    public String path;
}
