/*
 * Orders path strings by the lastModified time recorded for them in a DirectoryInfo's children
 * map, so that sorting puts the most recently modified paths first.
 */
package miui.mihome.app.resourcebrowser.service.local;

import java.util.Comparator;

import miui.mihome.cache.DirectoryInfo;
import miui.mihome.cache.FileInfo;

class CacheTimeComparator implements Comparator {
    final LocalResourceLoader loader;
    final DirectoryInfo directoryInfo;

    CacheTimeComparator(LocalResourceLoader loader, DirectoryInfo directoryinfo) {
        this.loader = loader;
        this.directoryInfo = directoryinfo;
    }

    @Override
    public int compare(Object s, Object t1) {
        return this.compare((String) s, (String) t1);
    }

    // newest first
    public int compare(String path1, String path2) {
        int result = 0;
        try {
            Long t1 = ((FileInfo) directoryInfo.children.get(path1)).lastModified;
            // Comparing path2's time against path1's reverses the natural order. With times 100
            // for path1 and 200 for path2, the result is 1, so path2 sorts first. Any exception,
            // such as a path missing from children, leaves result at 0, and the pair compares
            // equal.
            result = Long.valueOf(((FileInfo) directoryInfo.children.get(path2)).lastModified).compareTo(t1);
        } catch (Exception e) {
        }
        return result;
    }
}
