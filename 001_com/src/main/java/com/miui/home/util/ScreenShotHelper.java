/*
 * Captures a view's drawing cache as a bitmap and writes bitmaps to files. captureView uses the
 * view's own size. saveViewToFileAsync captures on the calling thread and then hands the bitmap to
 * BitmapSaveTask, which is executed as an AsyncTask.
 */
package com.miui.home.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.view.View;

import com.miui.log.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotHelper {
    private static String TAG = "ScreenShot";

    public static Bitmap captureViewBitmap(View view, int width, int height) {
        Bitmap bitmap = null;
        // The previous drawing-cache setting is restored in finally, so the view ends as it was
        // even when scaling runs out of memory.
        boolean cacheEnabled = view.isDrawingCacheEnabled();
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap cache = view.getDrawingCache();
            if (cache != null) {
                // Returns a scaled copy rather than the cache itself. Returns null when the view
                // yields no cache or on OutOfMemoryError.
                bitmap = Bitmap.createScaledBitmap(cache, width, height, true);
            }
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "screenShot-OutOfMemoryError", e);
        } finally {
            view.setDrawingCacheEnabled(cacheEnabled);
        }
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return view == null ? null : captureViewBitmap(view, view.getWidth(), view.getHeight());
    }

    /**
     * width90 is passed to Bitmap.compress as the quality. The method returns what compress
     * reported, or false when the file cannot be opened or flushing fails, and the stream is
     * closed in every case. A null bitmap throws NullPointerException before any file is created.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, CompressFormat compressFormat, int width90) {
        if (bitmap == null) {
            throw new NullPointerException("saveBitmapToFile: bitmap is null");
        }
        FileOutputStream fos = null;
        boolean compressed = false;
        try {
            fos = new FileOutputStream(path);
            if (fos != null) {
                boolean ok = bitmap.compress(compressFormat, width90, fos);
                fos.flush();
                compressed = ok;
            }
        } catch (FileNotFoundException e2) {
            Logger.error(TAG, "FileNotFoundException", e2);
        } catch (IOException e3) {
            Logger.error(TAG, "fos.flush()-IOException", e3);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e4) {
                    Logger.error(TAG, "fos.close()--IOException", e4);
                }
            }
        }
        return compressed;
    }

    /**
     * Nothing is saved, and no error is reported, when the view is null or cannot be captured.
     */
    public static void saveViewToFileAsync(Context context, View view, String path, CompressFormat format, int width90, boolean share) {
        Bitmap bitmap = captureView(view);
        if (bitmap != null) {
            new BitmapSaveTask(bitmap, path, format, width90, share, context).execute(new Void[0]);
        }
    }
}
