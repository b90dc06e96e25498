/*
 * Every message, whatever its what, only asks the launcher to update the wallpaper if needed.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class LauncherMessageHandler extends Handler {
    final Launcher mLauncher;

    LauncherMessageHandler(Launcher launcher) {
        this.mLauncher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        this.mLauncher.updateWallpaperIfNeeded();
    }
}
