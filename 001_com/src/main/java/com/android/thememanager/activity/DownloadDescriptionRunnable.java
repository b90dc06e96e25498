/*
 * Ensures the description file at WeatherWallpaperView.descriptionFilePath has content. It fetches
 * the file from a fixed URL only when the file is missing or reports zero available bytes. Both
 * the size check and the download happen in run, and file errors are logged rather than thrown.
 */
package com.android.thememanager.activity;

import android.util.Log;

import com.miui.mihome.common.HttpFileUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DownloadDescriptionRunnable implements Runnable {

    final WeatherWallpaperView weatherView;

    DownloadDescriptionRunnable(WeatherWallpaperView activity) {
        weatherView = activity;
    }

    @Override
    public void run() {
        File descFile = new File(WeatherWallpaperView.descriptionFilePath);
        try {
            // Size stays 0 when the file is missing, so a missing file and an empty one both lead
            // to a download.
            long size =0;
            if (descFile.exists()) {
                FileInputStream stream = new FileInputStream(descFile);
                try {
                    // Serves as the size check, and only zero versus nonzero matters here.
                    size = stream.available();
                } finally {
                    stream.close();
                }
            }
            if (!descFile.exists() || (descFile.exists() && (size == 0))) {
                OutputStream stream = new FileOutputStream(
                        WeatherWallpaperView.descriptionFilePath);
                // A failed download removes its partial file, so it is fetched again.
                if (!HttpFileUploader.download("http://updates.example/preview/weatherWallpaper/weather_preview_description.txt",
                        stream, ((WeatherWallpaperView) weatherView).mContext)) {
                    descFile.delete();
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("WeatherWallpaperView", WeatherWallpaperView.descriptionFilePath
                    + "Not Found Exception + " + e);
        } catch (IOException e) {
            Log.e("WeatherWallpaperView", WeatherWallpaperView.descriptionFilePath
                    + "read size Exception + " + e);
        }
    }
}
