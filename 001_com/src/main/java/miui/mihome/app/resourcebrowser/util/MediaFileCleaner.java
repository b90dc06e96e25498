/*
 * Deletes cached media files whose source file no longer exists. Each cache name is a path with
 * '/' turned into '_', starting with the system media prefix or the resource root prefix.
 * deleteFiles keeps a file only when hasExistingTarget can map its name back to an existing file.
 */
package miui.mihome.app.resourcebrowser.util;

import java.io.File;
import java.util.List;

import miui.mihome.app.resourcebrowser.ResourcePaths;

public class MediaFileCleaner extends FileCacheCleaner {
    private static final String resourcePathPrefix = ResourcePaths.RESOURCE_ROOT_PATH.replace('/', '_');
    private static final String systemMediaPrefix = "/system/media/".replace('/', '_');

    // Cache file names are paths with '/' replaced by '_'; try each '_' after the prefix
    // as a path separator and check whether the original file still exists.
    private boolean hasExistingTarget(String hash) {
        int prefixLength = -1;
        if (hash.startsWith(systemMediaPrefix)) {
            prefixLength = systemMediaPrefix.length();
        } else if (hash.startsWith(resourcePathPrefix)) {
            prefixLength = resourcePathPrefix.length();
        }
        // Names with neither prefix are deleted.
        if (prefixLength <= 0) {
            return false;
        }
        while (true) {
            // 95 is '_'. Each pass treats one more '_' as a separator. For
            // _system_media_ring_x.ogg, the first check is /system/media/ring/x.ogg. A name with
            // no '_' after the prefix returns false.
            int index = hash.indexOf(95, prefixLength);
            if (index <= 0) {
                return false;
            }
            prefixLength = index + 1;
            if (new File(hash.substring(0, prefixLength).replace('_', '/') + hash.substring(prefixLength)).exists()) {
                return true;
            }
        }
    }

    @Override
    protected int deleteFiles(List list) {
        int deleted = 0;
        // Every entry in the list is checked, with no keep limit.
        for (FileEntry e : (List<FileEntry>) list) {
            File f = new File(e.filePath);
            if (!hasExistingTarget(f.getName())) {
                deleteRecursively(f);
                deleted++;
            }
        }
        return deleted;
    }
}
