/*
 * Orders import entries by the last-modified time of the file at each entry's download path,
 * oldest first. The raw Comparator casts both arguments, so any other element type throws
 * ClassCastException.
 */
package com.android.thememanager.batchimport;

import java.io.File;
import java.util.Comparator;

import miui.mihome.resourcebrowser.util.ResourceImportHandler;

class ModifiedTimeComparator
    implements Comparator
{
    final BatchImportController controller;

    ModifiedTimeComparator(BatchImportController paramBatchImportController)
    {
        this.controller = paramBatchImportController;
    }

    public int compareByModifiedTime(ResourceImportHandler.ResourceForImport paramResourceForImport1, ResourceImportHandler.ResourceForImport paramResourceForImport2)
    {
        long l1 = new File(paramResourceForImport1.getDownloadPath()).lastModified();
        long l2 = new File(paramResourceForImport2.getDownloadPath()).lastModified();
        // signum turns the millisecond difference into -1, 0 or 1; for example, 5000 against 2000
        // gives 1. File.lastModified returns 0 for a missing file, so such entries sort first.
        return Long.signum(l1 - l2);
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2)
    {
        return compareByModifiedTime((ResourceImportHandler.ResourceForImport)paramObject1, (ResourceImportHandler.ResourceForImport)paramObject2);
    }
}
