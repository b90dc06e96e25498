/*
 * Orders import entries by the last-modified time of their download files, oldest first. A missing
 * file reports time 0 and so sorts first.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    final OldImportTask cleanup;

    FileModifiedComparator(OldImportTask cleanupTask) {
        cleanup = cleanupTask;
    }

    public int compareByModified(ResourceImportHandler.ResourceForImport left, ResourceImportHandler.ResourceForImport right) {
        // Long.signum turns the long difference into -1, 0 or 1, so the sign cannot be lost by
        // narrowing it to an int.
        return Long.signum(new File(left.getDownloadPath()).lastModified() - new File(right.getDownloadPath()).lastModified());
    }

    @Override
    public int compare(Object x0, Object x1) {
        return compareByModified((ResourceImportHandler.ResourceForImport) x0, (ResourceImportHandler.ResourceForImport) x1);
    }
}
