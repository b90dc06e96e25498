/*
 * Runnable that only writes a debug log line saying widget binding will start soon.
 */
package com.android.launcher2;

import android.util.Log;

class WidgetBindLogger implements Runnable {
    final LauncherModel model;

    WidgetBindLogger(final LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        Log.d("MiHomeLog-Launcher.Model", "Going to start binding widgets soon.");
    }
}
