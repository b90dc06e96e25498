/*
 * Orders import candidates by the last-modified time of their downloaded files, oldest first.
 */
package com.android.thememanager.importer;

import java.io.File;
import java.util.Comparator;

import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;

class ImportTimeComparator implements Comparator {
    final ImportBatchTask owner;

    ImportTimeComparator(ImportBatchTask importBatchTask) {
        this.owner = importBatchTask;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByModifiedTime((ResourceForImport) lhs, (ResourceForImport) rhs);
    }

    public int compareByModifiedTime(ResourceForImport resourceForImport, ResourceForImport resourceForImport2) {
        // Long.signum keeps the sign of the long difference without the overflow an int cast could
        // cause; a missing file reads as time 0 and sorts first.
        return Long.signum(new File(resourceForImport.getDownloadPath()).lastModified() - new File(resourceForImport2.getDownloadPath()).lastModified());
    }
}
