package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.concurrent.ConcurrentHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the preview pictures of a detail screen around the one shown: a picture missing on disk is
 * downloaded first, then decoded into a small cache. Only pictures whose index lies within the
 * active range around the centre are worked on; the listener hears of each download and decode on
 * the main thread.
 */
public class WallpaperLoader {
    /** A download that failed is not tried again for this long. */
    private static final long RETRY_DELAY = 10000;

    /** The indexes within activeCount / 2 of the centre. */
    static class ActiveRange {
        int center;
        final int halfWidth;

        ActiveRange(int activeCount) {
            halfWidth = activeCount / 2;
        }

        boolean isActive(int index) {
            return Math.abs(index - center) <= halfWidth;
        }
    }

    final ExecutorService onlineExecutor = Executors.newSingleThreadExecutor();
    final ExecutorService localExecutor = Executors.newSingleThreadExecutor();
    final ActiveRange activeRange;
    final Map<String, Long> failedTimes = new ConcurrentHashMap<String, Long>();
    final Map<String, WallpaperLoadTask> pendingTasks = new ConcurrentHashMap<String, WallpaperLoadTask>();
    private final LinkedHashMap<String, Bitmap> cache;
    private ResourceDownloadListener listener;
    private int bitmapWidth;
    private int bitmapHeight;

    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Pair<String, String> paths = (Pair<String, String>) msg.obj;
            if (listener == null) {
                return;
            }
            if (msg.what == 1) {
                listener.onDownloadComplete(msg.arg1 == 0, paths.first, paths.second);
            } else {
                listener.onDecodeComplete(msg.arg1 == 0, paths.first, paths.second);
            }
        }
    };

    public WallpaperLoader(final int activeCount) {
        activeRange = new ActiveRange(activeCount);
        cache = new LinkedHashMap<String, Bitmap>(activeCount, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return size() > activeCount;
            }
        };
    }

    public void setDownloadListener(ResourceDownloadListener listener) {
        this.listener = listener;
    }

    /** Pictures are decoded down to about this size; 0 keeps them whole. */
    public void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    public void setCenterIndex(int index) {
        activeRange.center = index;
    }

    public int getCenterIndex() {
        return activeRange.center;
    }

    public synchronized Bitmap getBitmap(String localPath) {
        return localPath == null ? null : cache.get(localPath);
    }

    /**
     * Loads the picture of the index in the background, downloading it from the url when it is not
     * on disk, unless it is already being loaded or its download failed a moment ago.
     */
    public void loadBitmap(String localPath, String onlineUrl, int index) {
        synchronized (pendingTasks) {
            Long failed = onlineUrl == null ? null : failedTimes.get(onlineUrl);
            if (pendingTasks.containsKey(localPath) || (failed != null && System.currentTimeMillis() - failed < RETRY_DELAY)) {
                return;
            }
            WallpaperLoadTask task = new WallpaperLoadTask(this, localPath, onlineUrl, index);
            pendingTasks.put(localPath, task);
            task.submitTask();
        }
    }

    /** Decodes the local picture now, keeping it in the cache when asked; null when it can't be read. */
    public Bitmap decodeBitmap(String localPath, int index, boolean keep) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= bitmapWidth && options.outHeight / (sample * 2) >= bitmapHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        if (bitmap != null && keep) {
            synchronized (this) {
                cache.put(localPath, bitmap);
            }
        }
        return bitmap;
    }

    public synchronized void clearCache(boolean recycle) {
        if (recycle) {
            for (Bitmap bitmap : cache.values()) {
                bitmap.recycle();
            }
        }
        cache.clear();
    }

    /** Ends the loading; now drops the tasks that wait. */
    public void stop(boolean now) {
        if (now) {
            onlineExecutor.shutdownNow();
            localExecutor.shutdownNow();
        } else {
            onlineExecutor.shutdown();
            localExecutor.shutdown();
        }
    }
}
