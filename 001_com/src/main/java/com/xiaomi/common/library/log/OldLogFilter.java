/*
 * Filename filter that picks log files to delete: at most 20 .log files whose modification time is
 * over one day before the filter was created, or more than one second after it.
 */
package com.xiaomi.common.library.log;

import java.io.File;
import java.io.FilenameFilter;

final class OldLogFilter implements FilenameFilter {
    final long currentTime = System.currentTimeMillis();
    /**
     * Number of picks left; each accepted name uses one.
     */
    int count = 20;
    final long maxAgeMillis = 86400000;

    OldLogFilter() {
    }

    @Override
    public boolean accept(File dir, String name) {
        if (this.count > 0 && name.endsWith(FileLogger.LOG_FILE_EXT)) {
            File file = new File(dir, name);
            long age = file.lastModified();
            if ((file.isFile() && age > this.currentTime + 1000) || this.currentTime - age > 86400000) {
                this.count--;
                return true;
            }
        }
        return false;
    }
}
