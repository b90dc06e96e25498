/*
 * Deletes the expired entries that exceed a keep limit, in AccessTimeComparator order, and stops
 * early after 30 directories or 100 files in one pass.
 */
package miui.mihome.app.resourcebrowser.util;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class LimitedFileCleaner extends FileCacheCleaner {
    int maxDirs = 30;
    int maxFiles = 100;
    int limit;

    public LimitedFileCleaner(int limit2) {
        this.limit = limit2;
    }

    @Override
    protected int deleteFiles(List list) {
        // The list is sorted only when some entries will be trimmed.
        if (this.limit > 0 && this.limit < list.size()) {
            Collections.sort(list, new AccessTimeComparator(this));
        }
        // For example, 8 expired entries with a limit of 5 delete the first 3 after sorting. A
        // list no longer than limit gives 0 or less, and nothing is deleted.
        int toDelete = list.size() - this.limit;
        int deletedFiles = 0;
        int deletedDirs = 0;
        for (int i = 0; i < toDelete; i++) {
            File f = new File(((FileEntry) list.get(i)).filePath);
            if (f.isDirectory()) {
                deletedDirs++;
            } else {
                deletedFiles++;
            }
            deleteRecursively(f);
            // stop once a batch limit is reached
            if (deletedDirs >= this.maxDirs || deletedFiles >= this.maxFiles) {
                break;
            }
        }
        return deletedFiles + deletedDirs;
    }
}
