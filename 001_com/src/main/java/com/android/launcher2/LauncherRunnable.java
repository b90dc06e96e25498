/*
 * Deferred task that, when run, turns the held launcher's window back to non-fullscreen.
 */
package com.android.launcher2;

class LauncherRunnable implements Runnable {
    final Launcher launcher;

    LauncherRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        this.launcher.setWindowFullscreen(false);
    }
}
