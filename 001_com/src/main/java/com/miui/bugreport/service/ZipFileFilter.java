/*
 * Accepts any file whose name, trimmed and lower-cased, ends in ".zip", so "REPORT.ZIP " matches.
 * accept reads only the name.
 */
package com.miui.bugreport.service;

import java.io.File;
import java.io.FileFilter;

class ZipFileFilter implements FileFilter {
    final MiHomeFeedbackBackgroundService mService;
    
    ZipFileFilter(MiHomeFeedbackBackgroundService service) {
        mService = service;
    }
    
    @Override
    public boolean accept(File pathname) {
        return pathname.getName().trim().toLowerCase().endsWith(".zip");
    }
}
