/*
 * Runnable that, when run, writes the weather background's current bitmap to its current image
 * path as a JPEG at quality 90.
 */
package com.android.launcher2;

import android.graphics.Bitmap;

import com.miui.home.util.ScreenShotHelper;

class WeatherBitmapSaver implements Runnable {
    final WeatherBackground background;

    WeatherBitmapSaver(WeatherBackground weatherBackground) {
        this.background = weatherBackground;
    }

    public void run() {
        ScreenShotHelper.saveBitmapToFile(background.mBitmap, background.currentImagePath, Bitmap.CompressFormat.JPEG, 90);
    }
}
