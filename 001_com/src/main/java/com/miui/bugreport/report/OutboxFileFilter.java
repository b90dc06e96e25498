package com.miui.bugreport.report;

import java.io.File;
import java.io.FileFilter;

/**
 * The reports waiting in the outbox: its zip files.
 */
class OutboxFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().trim().toLowerCase().endsWith(".zip");
    }
}
