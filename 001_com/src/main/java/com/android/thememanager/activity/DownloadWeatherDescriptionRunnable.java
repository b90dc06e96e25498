/*
 * Fetches the weather wallpaper description text from a fixed address into
 * weatherView.descriptionFilePath, unless a non-empty copy is already there.
 */
package com.android.thememanager.activity;

import android.util.Log;

import com.miui.mihome.common.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class DownloadWeatherDescriptionRunnable implements Runnable {

    final WeatherWallpaperView weatherView;
    
    DownloadWeatherDescriptionRunnable(WeatherWallpaperView view){
        weatherView = view;
    }
    
    @Override
    public void run() {

        File f = new File(weatherView.descriptionFilePath);
        // Stays 0 when the file is missing, and 0 also triggers the download below.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fi = new FileInputStream(f);
                try {
                    // available() on the newly opened stream is taken as the file size. The stream
                    // is closed in finally even when that read fails.
                    size = fi.available();
                } finally {
                    fi.close();
                }
            }
            // Download only when the description file is missing or empty
            if (!f.exists() || (f.exists() && size == 0)) {
                FileOutputStream out = new FileOutputStream(
                        weatherView.descriptionFilePath);
                // A failed download removes its partial file, so it is fetched again.
                if (!HttpUtils.download(
                        "http://downloads.example/preview/weatherWallpaper/weather_preview_description.txt",
                        out, weatherView.mContext)) {
                    f.delete();
                }

            }
        } catch (FileNotFoundException e) {
            // Both failures are only logged; nothing is retried within this run.
            Log.e("WeatherWallpaperView", weatherView.descriptionFilePath
                    + "Not Found Exception + " + e);
        } catch (IOException e) {
            Log.e("WeatherWallpaperView", weatherView.descriptionFilePath
                    + "read size Exception + " + e);
        }
    }
}
