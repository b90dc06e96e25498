/*
 * Caches directory listings. Each listing is stored as a snapshot under its path with a trailing
 * separator, inside a ten-entry cache that drops the least recently used entry, and each snapshot
 * is held by a soft reference so the garbage collector can reclaim it. getDirectoryInfo reuses a
 * snapshot only while the directory's modification time and entry count still match. Otherwise it
 * rescans under the instance lock and stores the new result. loadDirectory builds the snapshot and
 * asks createFileInfo about each entry, keeping only entries that are not directories. The new*
 * and create* methods are protected, so subclasses can supply their own info objects.
 */
package miui.mihome.cache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import miui.mihome.task.FileHelper;

public class FileCacheManager {
    private DataCache dataCache = new DataCache(10);

    /**
     * Returns null for a directory, which is how loadDirectory leaves subdirectories out of
     * children.
     */
    protected FileInfo createFileInfo(String path, DirectoryInfo directoryInfo) {
        FileInfo fileInfo = null;
        File file = new File(path);
        if (!file.isDirectory()) {
            fileInfo = newFileInfo();
            fileInfo.name = file.getName();
            fileInfo.path = path;
            fileInfo.modifiedTime = file.lastModified();
            fileInfo.length = file.length();
        }
        return fileInfo;
    }

    // A missing entry counts as changed.
    protected boolean isChanged(DirectoryInfo directoryInfo) {
        if (directoryInfo != null) {
            File file = new File(directoryInfo.path);
            long lastModified = file.lastModified();
            String[] list = file.list();
            // A null listing, from a missing or unreadable directory, counts as zero entries.
            int length = list == null ? 0 : list.length;
            // Both values must match. Adding a file within the same timestamp tick still raises
            // the count and forces a rescan.
            if (directoryInfo.modifiedTime == lastModified && directoryInfo.fileCount == length) {
                return false;
            }
        }
        return true;
    }

    protected DirectoryInfo newDirectoryInfo() {
        return new DirectoryInfo();
    }

    protected FileInfo newFileInfo() {
        return new FileInfo();
    }

    public DirectoryInfo getDirectoryInfo(String path) {
        // Normalising the key makes "a/b" and "a/b/" share one cache entry. loadDirectory also
        // needs the separator when it appends child names.
        String key = FileHelper.withTrailingSeparator(path);
        SoftReference softReference = (SoftReference) this.dataCache.get(key);
        // A soft reference the collector has cleared looks the same as a missing entry, so it
        // triggers a reload.
        DirectoryInfo directoryInfo = softReference == null ? null : (DirectoryInfo) softReference.get();
        if (isChanged(directoryInfo)) {
            // Rescans and cache writes run under the instance lock, so they happen one at a time.
            synchronized (this) {
                if (isChanged(directoryInfo)) {
                    DirectoryInfo loaded = loadDirectory(key);
                    directoryInfo = loaded;
                    // A path that is not a directory loads as null. The null is returned and
                    // nothing is cached.
                    if (loaded != null) {
                        this.dataCache.put(key, new SoftReference(directoryInfo));
                    }
                }
            }
        }
        return directoryInfo;
    }

    /**
     * Reports whether the cached snapshot is absent, reclaimed or out of date, without rescanning.
     */
    public boolean isStale(String path) {
        String key = FileHelper.withTrailingSeparator(path);
        SoftReference softReference = (SoftReference) this.dataCache.get(key);
        return isChanged(softReference == null ? null : (DirectoryInfo) softReference.get());
    }

    protected DirectoryInfo loadDirectory(String path) {
        int i = 0;
        File file = new File(path);
        if (!file.isDirectory()) {
            return null;
        }
        DirectoryInfo directoryInfo = newDirectoryInfo();
        directoryInfo.name = file.getName();
        directoryInfo.path = path;
        directoryInfo.modifiedTime = file.lastModified();
        String[] list = file.list();
        // The count is taken before subdirectories are filtered out, so it matches what isChanged
        // compares later even though children holds only files.
        directoryInfo.fileCount = list == null ? 0 : list.length;
        directoryInfo.children = new HashMap(directoryInfo.fileCount);
        if (list == null) {
            return directoryInfo;
        }
        for (; i < list.length; i++) {
            // Needs the key's trailing separator: "/data/x/" plus "a.txt" gives "/data/x/a.txt".
            String childPath = path + list[i];
            if (createFileInfo(childPath, directoryInfo) != null) {
                directoryInfo.children.put(childPath, createFileInfo(childPath, directoryInfo));
            }
        }
        return directoryInfo;
    }
}
