package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.thememanager.util.ThemePaths;
import com.miui.home.util.ScreenShotHelper;

class BitmapSaveReceiver extends BroadcastReceiver {
    final Launcher launcher;

    BitmapSaveReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast received saves launcher.mScreen as PNG to the theme default path. PNG is
        // lossless, so the quality 100 has no effect.
        ScreenShotHelper.saveViewToFileAsync(launcher, launcher.mScreen, ThemePaths.defaultPath, Bitmap.CompressFormat.PNG, 100, false);
    }
}
