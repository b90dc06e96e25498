/*
 * Logs the milliseconds between startTime and the moment it runs; startTime must come from
 * SystemClock.uptimeMillis.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

class WorkspaceLoadTimer implements Runnable {
    
    final LoaderTask loader;
    final long startTime;
    
    WorkspaceLoadTimer(LoaderTask loader, long startTime) {
        this.loader = loader;
        this.startTime = startTime;
    }
    
    @Override
    public void run() {
        // For example, a start of 1200 and a run at 1450 log 250ms.
        long elapsedTime = SystemClock.uptimeMillis() - startTime;
        Log.d("MiHomeLog-Launcher.Model", "load workspace in " + elapsedTime + "ms");
    }
}
