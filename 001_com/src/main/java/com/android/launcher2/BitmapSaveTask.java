/*
 * Writes the given bitmap through ScreenShotHelper to the weather background's bitmapPath as JPEG
 * at quality 90 when run.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import com.miui.home.util.ScreenShotHelper;

class BitmapSaveTask implements Runnable {
    final Bitmap bitmap;
    final WeatherBackground weather;

    BitmapSaveTask(final WeatherBackground background, Bitmap bitmap) {
        weather = background;
        this.bitmap = bitmap;
    }

    public void run() {
        ScreenShotHelper.saveBitmapToFile(bitmap, weather.bitmapPath, Bitmap.CompressFormat.JPEG, 90);
    }
}
