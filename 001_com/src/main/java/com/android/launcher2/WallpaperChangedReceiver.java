/*
 * Handles a wallpaper-change broadcast by having the launcher's drag layer refresh its wallpaper
 * and clearing the launcher's first-resume flag.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.miui.log.Logger;

class WallpaperChangedReceiver extends BroadcastReceiver {
    final Launcher launcher;

    WallpaperChangedReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("Launcher", "WallpaperChangedIntentReceiver，action = " + intent.getAction());
        this.launcher.mDragLayer.updateWallpaper(true);
        this.launcher.mFirstResumeDone = false;
    }
}
