/*
 * Logs how long the workspace took to load, measured from a start time given when the runnable is
 * built.
 */
package com.android.launcher2;

import android.os.SystemClock;

import com.miui.log.Logger;

class LoadTimeLogRunnable implements Runnable{
    final long startTime;
    final LoaderTask loader;

    LoadTimeLogRunnable(LoaderTask loaderTask, long time) {
        loader = loaderTask;
        startTime = time;
    }

    @Override
    public void run() {
        // startTime must also come from SystemClock.uptimeMillis; for example, a start of 1000 and
        // a current 1450 log "load workspace in 450ms".
        final long loadPageTime = SystemClock.uptimeMillis() - startTime;
        String logInfo = "load workspace in " + loadPageTime + "ms";
        Logger.info("Launcher.Model", logInfo);
    }
}
