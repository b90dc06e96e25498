/*
 * Downloads weather wallpaper preview images into a cache directory and skips any that are already
 * there. It reads everything from the WeatherWallpaperView it was built with. useAlternateImages
 * picks alternateImageUrls or imageUrls, and each image is saved as cacheDir plus its list index
 * plus ".jpg".
 */
package com.android.thememanager.activity;

import android.util.Log;

import com.miui.mihome.common.HttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class CacheWeatherImagesRunnable implements Runnable{
    
    
    final WeatherWallpaperView weatherView;
    
    CacheWeatherImagesRunnable(WeatherWallpaperView view){
        weatherView = view;
    }

    @Override
    public void run() {
        if (weatherView.useAlternateImages) {

            for (int i = 0; i < weatherView.alternateImageUrls.size(); i++) {
                // Both branches write to the same file names, so index 0 of either list is
                // cacheDir followed by "0.jpg". A file cached from one list therefore counts as
                // present when the other list is in use.
                String nowCachePath = weatherView.cacheDir + i + ".jpg";
                File cacheFile = new File(nowCachePath);

                // Only missing files are downloaded; an existing file is taken as complete.
                if (!cacheFile.exists()) {
                    try {
                        FileOutputStream out = new FileOutputStream(nowCachePath);
                        // A failed download removes its partial file, so it is fetched again.
                        if (!HttpUtils.download((String) weatherView.alternateImageUrls
                                .get(i), out, weatherView.mContext)) {
                            cacheFile.delete();
                        }
                    } catch (FileNotFoundException e) {
                        // A file that cannot be opened for writing is logged and skipped, and the
                        // loop moves on to the next index.
                        Log.e("WeatherWallpaperView",
                                weatherView.descriptionFilePath
                                        + "Not Found Exception + " + e);
                    }
                }
            }
        } else {
            // Same steps as the branch above, over imageUrls.
            for (int i = 0; i < weatherView.imageUrls.size(); i++) {
                String nowCachePath = weatherView.cacheDir + i + ".jpg";

                File cacheFile = new File(nowCachePath);

                if (!cacheFile.exists()) {
                    try {
                        FileOutputStream out = new FileOutputStream(nowCachePath);

                        if (!HttpUtils.download((String) weatherView.imageUrls
                                .get(i), out, weatherView.mContext)) {
                            cacheFile.delete();
                        }

                    } catch (FileNotFoundException e) {
                        Log.e("WeatherWallpaperView",
                                weatherView.descriptionFilePath
                                        + "Not Found Exception + " + e);
                    }
                }
            }
        }
    }

}
