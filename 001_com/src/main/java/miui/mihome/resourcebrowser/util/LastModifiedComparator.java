/*
 * Orders import entries by the modification time of their downloaded files, oldest first.
 * Long.signum keeps results at -1, 0 or 1, so times 1000 and 3000 give -1. A missing file reads as
 * time 0 and sorts first.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {
    
    final ImportQueue owner;
    
    LastModifiedComparator(ImportQueue owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return this.compareByModifiedTime((ResourceImportHandler.ResourceForImport)obj1, (ResourceImportHandler.ResourceForImport)obj2);
    }

    public int compareByModifiedTime(ResourceImportHandler.ResourceForImport res1, ResourceImportHandler.ResourceForImport res2) {
        long r1 = new File(res1.getDownloadPath()).lastModified();
        long r2 = new File(res2.getDownloadPath()).lastModified();
        return Long.signum(r1 - r2);
    }
}
