package com.miui.bugreport.service;

import java.io.File;
import java.io.FileFilter;

public class ZipFileFilter implements FileFilter {
    final MiHomeFeedbackBackgroundService mService;
    
    public ZipFileFilter(MiHomeFeedbackBackgroundService service) {
        mService = service;
    }
    
    @Override
    public boolean accept(File pathname) {
        return pathname.getName().trim().toLowerCase().endsWith(".zip");
    }
}
