/*
 * Runnable that logs how many milliseconds have passed since the given start time. The start must
 * come from SystemClock.uptimeMillis for the figure to be meaningful.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

class BindWorkspaceLogger implements Runnable {
    final LauncherModel model;
    final long startTime;

    BindWorkspaceLogger(final LauncherModel model, final long startTime) {
        this.model = model;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        Log.d("MiHomeLog-Launcher.Model", "bind workspace in " + (SystemClock.uptimeMillis() - this.startTime) + "ms");
    }
}
