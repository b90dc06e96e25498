/*
 * Abstract loader that serves bitmaps from a shared BitmapUtils cache and produces missing ones
 * through the subclass's processBitmap. initCache attaches the shared cache and opens its disk
 * side on a background task; until it is called, reads and writes skip caching. getImage checks
 * memory then disk on the calling thread. loadImage checks only memory and, on a miss, runs
 * BitmapWorkerTask to produce the bitmap off the calling thread and store it in both caches. Cache
 * maintenance goes through CacheOperationTask, keyed by the MESSAGE constants.
 */
package com.xiaomi.common.library.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;

import com.xiaomi.common.library.LibraryGlobals;
import android.os.AsyncTask;
import android.app.ActivityManager;

public abstract class ImageWorker {
    /**
     * Operation codes dispatched by CacheOperationTask.
     */
    private static final int MESSAGE_CLEAR = 0;
    private static final int MESSAGE_FLUSH = 1;
    private static final int MESSAGE_CLOSE = 2;
    private static final int MESSAGE_INIT_DISK_CACHE = 3;
    static final String TAG = "ImageWorker";
    BitmapUtils imageCache;
    protected Context mContext;
    private boolean fadeEnabled = true;
    /**
     * When set, worker tasks return null without calling processBitmap.
     */
    boolean exitTasksEarly = false;
    protected boolean pauseWork = false;
    final Object pauseWorkLock = new Object();
    protected Resources mResources;

    protected ImageWorker(Context context) {
        mContext = context;
        mResources = mContext.getResources();
    }

    public boolean putImage(ImageRequest requestInfo, Bitmap bitmap) {
        return putImage(true, requestInfo, bitmap);
    }

    /**
     * Returns false for a null or invalid request or a null bitmap. True only means validation
     * passed, since nothing is stored when no cache is set. Storing replaces any existing entries
     * under the request's key.
     */
    public boolean putImage(boolean memCache, ImageRequest requestInfo, Bitmap bitmap) {
        if (requestInfo == null || bitmap == null) {
            return false;
        }

        if (!requestInfo.isValid()) {
            Log.e(TAG, "error: Request data is valid ------------------------------" + "requestInfo = " + requestInfo.toString());
            return false;
        }

        if (ImageWorkerConfig.DEBUG) {
            Log.d(TAG, "putImage ******************************    " + "requestInfo = " + requestInfo.toString());
        }
        putBitmapInCache(memCache, bitmap, requestInfo.getKey());

        return true;
    }

    private void putBitmapInCache(boolean memCache, Bitmap bitmap, String key) {
        if (bitmap != null && imageCache != null) {
            imageCache.addBitmapToCache(memCache, key, bitmap, true);
        }
    }

    /**
     * A recycled bitmap counts as a miss; the disk lookup can block while the disk cache is still
     * opening.
     */
    public Bitmap getImage(ImageRequest requestInfo) {
        Bitmap bitmap = null;
        if (requestInfo == null) {
            return null;
        }
        if (!requestInfo.isValid()) {
            Log.e(TAG, "error: Request data is valid ------------------------------" + "requestInfo = " + requestInfo.toString());
            return null;
        }

        if (ImageWorkerConfig.DEBUG) {
            Log.d(TAG, "getImage ******************************    " + "requestInfo = " + requestInfo.toString());
        }

        if (imageCache != null) {
            bitmap = imageCache.getBitmapFromMemoryCache(requestInfo.getKey());
        }

        if (bitmap == null && imageCache != null) {
            bitmap = imageCache.getBitmapFromDiskCache(requestInfo.getKey());
        }
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }

        return bitmap;
    }

    public void loadImage(ImageRequest requestInfo) {
        if (requestInfo == null) {
            return;
        }

        if (!requestInfo.isValid()) {
            Log.e(TAG, "error: Request data is valid ------------------------------" + "requestInfo = " + requestInfo.toString());
            return;
        }

        if (ImageWorkerConfig.DEBUG) {
            Log.d(TAG, "loadImage ******************************    " + "requestInfo = " + requestInfo.toString());
        }

        Bitmap bitmap = null;
        if (imageCache != null) {
            bitmap = imageCache.getBitmapFromMemoryCache(requestInfo.getKey());
        }

        // Low-RAM or single-CPU devices run loads one at a time on the serial executor; others use
        // the thread pool.
        if (bitmap == null) {
            if (ActivityManager.isLowRamDeviceStatic() || LibraryGlobals.cpuCount == 1) {
                new BitmapWorkerTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestInfo);
            } else {
                new BitmapWorkerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestInfo);
            }
        }
    }

    protected abstract Bitmap processBitmap(ImageRequest requestInfo);

    public void initCache(Context context) {
        setImageCache(BitmapUtils.getInstance(context));
        // The disk cache opens off the calling thread through CacheOperationTask; reads from it
        // wait until it has.
        new CacheOperationTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    public void setImageCache(BitmapUtils cacheCallback) {
        imageCache = cacheCallback;
    }

    /**
     * Returns the task recorded on the drawable the callback currently holds for the request, or
     * null when that drawable is not a RecyclingBitmapDrawable.
     */
    private static BitmapWorkerTask findLoadTask(ImageRequest request, ImageCallback imageCallback) {
        if (imageCallback != null) {
            final Drawable drawable = imageCallback.getDrawable2(request);
            if (drawable instanceof RecyclingBitmapDrawable) {
                return ((RecyclingBitmapDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * With fading on and allowed by the request, the bitmap fades in from transparent over 200 ms;
     * otherwise it is handed over as a plain drawable. Either way the callback receives it wrapped
     * in an ImageListener.
     */
    private void displayBitmap(ImageRequest request, ImageCallback imageCallback, Bitmap bitmap) {
        if (fadeEnabled && request.allowTransition) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(mResources, bitmap)
            });
            imageCallback.setTaskCallback(new ImageListener(request, td));
            td.startTransition(200);
        } else {
            imageCallback.setTaskCallback(new ImageListener(request, new BitmapDrawable(mResources, bitmap)));
        }
    }

    protected void initDiskCache() {
        if (imageCache != null) {
            imageCache.initDiskCache();
        }
    }

    protected void clearCache() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    protected void flushCache() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }

    /**
     * Nulling the reference after closing makes later puts and gets skip caching.
     */
    protected void closeCache() {
        if (imageCache != null) {
            imageCache.close();
            imageCache = null;
        }
    }

    /**
     * Runs processBitmap on a background thread and caches a non-null result under the request's
     * key.
     */
    class BitmapWorkerTask extends AsyncTask<ImageRequest, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(ImageRequest... params) {
            ImageRequest requestInfo = params[0];
            Bitmap bitmap = null;
            if (!isCancelled() && !exitTasksEarly) {
                bitmap = processBitmap(requestInfo);
                putBitmapInCache(true, bitmap, requestInfo.getKey());
            }
            return bitmap;
        }
    }

    private class CacheOperationTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // Each operation runs on the task's background thread; unknown codes are ignored.
            switch (params[0]) {
                case MESSAGE_CLEAR:
                    clearCache();
                    break;
                case MESSAGE_FLUSH:
                    flushCache();
                    break;
                case MESSAGE_CLOSE:
                    closeCache();
                    break;
                case MESSAGE_INIT_DISK_CACHE:
                    initDiskCache();
                    break;
            }
            return null;
        }
    }
}
