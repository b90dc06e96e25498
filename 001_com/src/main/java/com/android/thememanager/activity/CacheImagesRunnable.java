/*
 * Runs in the background against a WeatherWallpaperView and only reads its list flag, its two URL
 * lists, its cache prefix and its context. The flag picks which list is walked. Both branches use
 * the same per-index file naming, so an index in either list maps to the same cache file.
 */
package com.android.thememanager.activity;

import android.util.Log;

import com.miui.mihome.common.HttpFileUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Downloads each image in the active URL list to imageCachePrefix+index+".jpg". Files that already
 * exist are skipped, so a download that fails removes its partial file to be fetched again.
 */
class CacheImagesRunnable implements Runnable {

    /**
     * Owner of the URL lists, cache prefix and context used by run; run reads these fields and
     * never writes them.
     */
    final WeatherWallpaperView weatherView;

    CacheImagesRunnable(WeatherWallpaperView weatherWallpaperView) {
        weatherView = weatherWallpaperView;
    }

    public void run() {
        // The flag is read once per run, so a run caches only one list. For example, with prefix
        // "img_" and three secondary URLs, run produces img_0.jpg, img_1.jpg and img_2.jpg.
        if (weatherView.useSecondaryList) {
            for (int i = 0; i < weatherView.secondaryImageUrls.size(); i++) {
                String path = weatherView.imageCachePrefix + i + ".jpg";
                File cacheFile = new File(path);
                if (!cacheFile.exists()) {
                    // Starts false so that any path without a successful download, including the
                    // FileNotFoundException catch, ends in the delete in finally.
                    boolean done = false;
                    try {
                        OutputStream stream = new FileOutputStream(path);
                        // The list elements are untyped, so each URL is cast to String; the
                        // boolean result decides whether the file is kept.
                        done = HttpFileUploader.download((String) weatherView.secondaryImageUrls.get(i), stream,
                                weatherView.mContext);
                    } catch (FileNotFoundException e) {
                        Log.e("WeatherWallpaperView", WeatherWallpaperView.descriptionFilePath
                                + "Not Found Exception + " + e);
                    } finally {
                        if (!done) {
                            cacheFile.delete();
                        }
                    }
                }
            }

        } else {

            // These are the same steps over the primary list. Because both lists share the prefix,
            // an index file already cached from the other list counts as present and is skipped.
            for (int i = 0; i < weatherView.primaryImageUrls.size(); i++) {
                String path = weatherView.imageCachePrefix + i + ".jpg";
                File file = new File(path);
                if (!file.exists()) {
                    boolean done = false;
                    try {
                        OutputStream stream = new FileOutputStream(path);
                        done = HttpFileUploader.download((String) weatherView.primaryImageUrls.get(i), stream,
                                weatherView.mContext);
                    } catch (FileNotFoundException e) {
                        Log.e("WeatherWallpaperView", WeatherWallpaperView.descriptionFilePath
                                + "Not Found Exception + " + e);
                    } finally {
                        if (!done) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }
}
