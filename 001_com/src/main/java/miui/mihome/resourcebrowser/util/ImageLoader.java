/*
 * Loads thumbnail bitmaps for list positions and serves them from a BitmapCache that keeps the
 * entries nearest the current position. load and decodeFile decode on the caller's thread and
 * cache what they get. loadAsync starts an ImageLoadTask, and results reach the listener through
 * mHandler as messages 0 and 1. get drops recycled entries so that callers reload them.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import miui.mihome.util.DataSource;
import miui.mihome.util.ImageUtils2;

public class ImageLoader {
    protected BitmapCache cache;
    HashSet loadingUrls = new HashSet();
    ExecutorService loadExecutor = Executors.newFixedThreadPool(2);
    ExecutorService decodeExecutor = Executors.newFixedThreadPool(4);
    HashMap lastRequestTimes = new HashMap();
    ImageLoadCallback listener = null;
    /**
     * The handler is created with the constructing thread's Looper, so that thread must have one,
     * and listener callbacks run on it.
     */
    Handler mHandler = new ImageLoaderHandler(this);
    protected int thumbWidth;
    protected int thumbHeight;

    public ImageLoader() {
        this(3);
    }

    public ImageLoader(int cacheSize) {
        cache = new BitmapCache(this, cacheSize);
    }

    public void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }

    public void setSize(int thumbWidth, int thumbHeight) {
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    public void setCurrentPosition(int currentPosition) {
        cache.setCurrentPosition(currentPosition);
    }

    public int getCurrentPosition() {
        return cache.getCurrentPosition();
    }

    public Bitmap get(String path) {
        Bitmap cachedBitmap = this.cache.get(path);
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                return cachedBitmap;
            }
            // A recycled bitmap cannot be drawn, so its entry is removed and null tells the caller
            // to decode again.
            cache.removeKey(path);
        }
        return null;
    }

    public Bitmap load(String path, int position, boolean cacheIfLoaded) {
        Bitmap bitmap = get(path);
        if (bitmap == null) {
            // Before decoding, pop(true) takes the farthest entry out of a full cache unrecycled
            // and passes it to the decoder. With capacity 3 and three entries the count drops to
            // 2, so the put below does not evict a second entry.
            bitmap = ImageUtils2.decode(new DataSource(path), thumbWidth, thumbHeight, cache.pop(true));
            if (bitmap != null && cacheIfLoaded) {
                cache.put(path, bitmap, position);
            }
        }
        return bitmap;
    }

    // Requests for the same path are not repeated within 5 seconds
    public void loadAsync(String url, String path, int position) {
        // Here the cache is checked under the url, while load, get and decodeFile key it by path.
        if (!TextUtils.isEmpty(url) && cache.get(url) == null && !loadingUrls.contains(url) && (!loadExecutor.isShutdown())) {
            Long lastLoadTime = (Long) lastRequestTimes.get(path);
            // A path with no recorded time passes, and one requested 4,999 ms ago is skipped.
            if (lastLoadTime == null || System.currentTimeMillis() - lastLoadTime >= 5000) {
                // The url is marked before the task starts, so a second call with the same url is
                // ignored while the url is in the set.
                loadingUrls.add(url);
                new ImageLoadTask(this, url, path, position).start();
            }
        }
    }

    public void clear(boolean shutdownThreads) {
        cache.clean();
        lastRequestTimes.clear();
        if (shutdownThreads) {
            loadExecutor.shutdown();
            decodeExecutor.shutdown();
            // Queued failure (0) and success (1) messages are removed so that they are not
            // delivered after shutdown.
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
        }
    }

    public Bitmap decodeFile(String path, int position) {
        Bitmap bitmap = get(path);
        if (bitmap == null) {
            // This decodes the whole file, with no thumbnail sizing and no reused bitmap.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap, position);
            }
        }
        return bitmap;
    }
}
