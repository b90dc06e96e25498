/*
 * Loads bitmaps either synchronously through loadBitmap or in the background through requestLoad,
 * which submits DownloadTask jobs to a three-thread pool. The requests in pending are the ones
 * already queued. Results are kept in a BitmapCache shared by both paths. mHandler, a
 * ResultHandler, and callback are held here for delivery. lastRequestTime limits requests per tag.
 */
package miui.mihome.app.resourcebrowser.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import miui.mihome.density.BitmapUtil;
import miui.mihome.density.ImageSource;

public class BitmapLoader {
    protected int width;
    protected int height;
    HashSet pending;
    HashMap lastRequestTime;
    private ExecutorService executor;
    DownloadListener callback;
    Handler mHandler;
    protected BitmapCache cache;

    public BitmapLoader() {
        // The default cache limit is 3.
        this(3);
    }

    public BitmapLoader(int cacheLimit) {
        this.pending = new HashSet();
        this.lastRequestTime = new HashMap();
        // The pool always has three threads, whatever cacheLimit is.
        this.executor = Executors.newFixedThreadPool(3);
        this.callback = null;
        this.mHandler = new ResultHandler(this);
        this.cache = new BitmapCache(this, cacheLimit);
    }

    public Bitmap loadBitmap(String request, int size, boolean cacheResult) {
        Bitmap b = getCached(request);
        if (b == null) {
            // Decodes at the width and height set by setSize, passing the bitmap from
            // cache.evict(true) to decodeReusing.
            b = BitmapUtil.decodeReusing(new ImageSource(request), this.width, this.height, this.cache.evict(true));
            if (b != null && cacheResult) {
                this.cache.put(request, b, size);
            }
        }
        return b;
    }

    public void requestLoad(String request, String tag, int limit) {
        // Empty requests, requests already cached or pending, and any call after release(true) has
        // shut the executor down are all ignored.
        if (!TextUtils.isEmpty(request) && this.cache.get(request) == null && !this.pending.contains(request) && !this.executor.isShutdown()) {
            // requests with the same tag are throttled to one per 5 seconds
            if (!this.lastRequestTime.containsKey(tag) || System.currentTimeMillis() - ((Long) this.lastRequestTime.get(tag)).longValue() >= 5000) {
                // Marking the request as pending before submitting keeps a repeated call from
                // queuing it twice.
                this.pending.add(request);
                this.executor.submit(new DownloadTask(this, limit, request, tag));
            }
        }
    }

    public void setCallback(DownloadListener callback2) {
        this.callback = callback2;
    }

    public int getCacheSize() {
        return this.cache.getCurrentPosition();
    }

    public void setSize(int width2, int height2) {
        this.width = width2;
        this.height = height2;
    }

    /**
     * The cache and the per-tag times are always cleared. Only clearPending shuts the executor and
     * drops handler messages 0 and 1, after which requestLoad accepts nothing.
     */
    public void release(boolean clearPending) {
        this.cache.clean();
        this.lastRequestTime.clear();
        if (clearPending) {
            this.executor.shutdown();
            this.mHandler.removeMessages(0);
            this.mHandler.removeMessages(1);
        }
    }

    public void setCacheLimit(int limit) {
        // The limit is forwarded to setCurrentPosition, the same value that getCacheSize reads
        // back.
        this.cache.setCurrentPosition(limit);
    }

    public Bitmap getCached(String request) {
        return this.cache.get(request);
    }
}
