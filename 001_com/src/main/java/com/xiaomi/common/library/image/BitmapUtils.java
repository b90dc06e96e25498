/*
 * Two-level bitmap cache: an in-memory LRU of softly referenced bitmaps and a DiskLruCache that
 * stores compressed copies under MD5-derived keys. A shared instance comes from getInstance. The
 * disk side opens in initDiskCache, either during construction or later. Disk reads block until
 * that opening finishes, signalled through diskCacheLock and the diskCacheStarting flag. Writes go
 * to memory first, subject to a size limit, then to disk; clearCache wipes both and reopens the
 * disk cache, while flush and close act on the disk cache under the same lock.
 */
package com.xiaomi.common.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StatFs;
import android.util.Log;

import com.xiaomi.common.library.LibraryGlobals;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.common.library.log.FileLogger;
import com.xiaomi.common.library.util.AppHolder;
import com.xiaomi.common.library.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapUtils {
    static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * Guards opening, writing, clearing, flushing and closing of the disk cache, and is the
     * monitor that disk readers wait on.
     */
    private final Object diskCacheLock = new Object();
    /**
     * Starts true so getBitmapFromDiskCache waits until the first initDiskCache call finishes;
     * clearCache sets it again while it reopens the cache.
     */
    private boolean diskCacheStarting = true;
    private ImageCacheParams cacheParams;
    private DiskLruCache diskLruCache;
    /**
     * Holds CacheEntry values keyed by the caller's key string; stays null when the memory cache
     * is disabled in the params.
     */
    private LruCache memoryCache;

    public BitmapUtils(ImageCacheParams params) {
        init(params);
    }

    /**
     * Lazily created shared instance; getInstance is synchronized so concurrent first calls build
     * only one.
     */
    private static BitmapUtils instance = null;

    public static synchronized BitmapUtils getInstance(Context context) {
        if (instance == null) {
            ImageCacheParams imageCacheParams = new ImageCacheParams(context, "images");
            // Passes one sixteenth as the memory cache fraction; how that becomes a byte size is
            // decided by ImageCacheParams.
            imageCacheParams.setMemCacheSizePercent(context, 0.0625f);
            instance = new BitmapUtils(imageCacheParams);
        }
        return instance;
    }

    private void init(ImageCacheParams params) {
        cacheParams = params;

        if (cacheParams.memoryCacheEnabled) {
            if (ImageWorkerConfig.DEBUG) {
                Log.d(ImageWorker.TAG, "Memory cache created (size = " + cacheParams.memoryCacheSize + ")");
            }

            // Sized by memoryCacheSize; each entry records its bitmap's byte count in
            // CacheEntry.size.
            memoryCache = new EntrySizeCache(this, cacheParams.memoryCacheSize);
        }

        // When initDiskOnCreate is false the owner must call initDiskCache later, or disk reads
        // keep waiting on diskCacheStarting.
        if (params.initDiskOnCreate) {
            initDiskCache();
        }
    }

    /**
     * Opens the disk cache unless one is already open. The size is the smaller of the configured
     * limit and the free space, e.g. a 10 MB limit with 4 MB free opens a 4 MB cache. Any failure,
     * including a directory that cannot be created, nulls cacheParams.cacheDir so later calls skip
     * the disk cache.
     */
    public void initDiskCache() {
        synchronized (diskCacheLock) {
            if (diskLruCache == null || diskLruCache.isClosed()) {
                File diskCacheDir = cacheParams.cacheDir;
                if (ImageWorkerConfig.DEBUG) {
                    if (diskCacheDir != null) {
                        Log.d(ImageWorker.TAG, "ImageCache initDiskCache   diskCacheDir = " + diskCacheDir.getPath());
                    }
                }
                if (cacheParams.diskCacheEnabled && diskCacheDir != null) {
                    if (AppHolder.ensureDirExists(diskCacheDir.getPath())) {
                        final long usableSpace = getUsableSpace(diskCacheDir);
                        long size = usableSpace > cacheParams.diskCacheSize ?  cacheParams.diskCacheSize : usableSpace;
                        try {
                            diskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, size);
                            if (ImageWorkerConfig.DEBUG) {
                                Log.d(ImageWorker.TAG, "Disk cache initialized, cache dir is " + diskCacheDir.getPath());
                            }
                        } catch (final IOException e) {
                            cacheParams.cacheDir = null;
                            Log.e(ImageWorker.TAG, "initDiskCache - " + e);
                        } catch (Exception e) {
                            cacheParams.cacheDir = null;
                            Log.e(ImageWorker.TAG, "initDiskCache - " + e);
                        }
                    } else {
                        cacheParams.cacheDir = null;
                    }
                }
            }
            // Cleared and announced on every path, including failures and an already-open cache,
            // so waiting readers always wake.
            diskCacheStarting = false;
            diskCacheLock.notifyAll();
        }
    }

    /**
     * Adds to memory only when the key is absent or disKCache is true, then passes the same flag
     * to the disk writer, where it likewise decides whether an existing entry is overwritten. A
     * null key or bitmap is ignored.
     */
    public void addBitmapToCache(boolean memCache, String data, Bitmap bitmap, boolean disKCache) {
        if (data == null || bitmap == null) {
            return;
        }

        if (null != memoryCache) {
            if (memoryCache.get(data) == null || disKCache) {
                if (null != bitmap) {
                    // Longest side in density-independent pixels, e.g. 300x200 px at density 3.0
                    // gives 100 and is kept in memory, while at density 2.0 it gives 150 and goes
                    // to disk only.
                    int cacheSize = (int) (Math.max(bitmap.getWidth(), bitmap.getHeight()) / DeviceUtils.getDensity());
                    if (cacheSize < 128) {
                        final CacheEntry entry = new CacheEntry(this);
                        // A soft reference lets the collector reclaim the bitmap under memory
                        // pressure; readers then see a miss.
                        entry.bitmapRef = new SoftReference<Bitmap>(bitmap);
                        entry.size = getBitmapSize(bitmap);
                        memoryCache.put(data, entry);
                    } else {
                        if (LibraryGlobals.loggingEnabled) {
                            FileLogger.logI("bitmap: " + data + ", " + "" + bitmap + " is too large to put into memory cache. w=" + bitmap.getWidth() + ", h=" + bitmap.getHeight());
                        }
                    }
                }
            }
        }

        writeBitmapToDiskCache(data, bitmap, disKCache);
    }

    /**
     * Writes a compressed copy when the key is absent from disk or disKCache forces an overwrite;
     * errors are logged and swallowed.
     */
    private void writeBitmapToDiskCache(String data, Bitmap bitmap, boolean disKCache) {
        DiskLruCache.Editor editor = null;
        OutputStream out = null;
        DiskLruCache.Snapshot snapshot = null;

        // Taking the lock blocks until any initDiskCache currently holding it returns, after which
        // the field is checked again.
        if (diskLruCache == null) {
            FileLogger.logE("wait for mDiskLruCache startup, normally should not enter here");
            synchronized (diskCacheLock) {
                FileLogger.logE("wait for mDiskLruCache startup, - DONE");
            }
        }
        if (diskLruCache != null) {
            final String key = hashKeyForDisk(data);
            try {
                snapshot = diskLruCache.get(key);
                if (snapshot == null || disKCache) {
                    synchronized (diskCacheLock) {
                        // DiskLruCache.edit returns null while another edit of the same key is in
                        // progress; the write is then skipped.
                        editor = diskLruCache.edit(key);
                        if (editor != null) {
                            out = editor.newOutputStream(0);
                            bitmap.compress(cacheParams.compressFormat, cacheParams.compressQuality, out);
                            editor.commit();
                            // Cleared right after commit so the finally block does not abort an
                            // entry that was already committed.
                            editor = null;
                            out.close();
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(ImageWorker.TAG, "addBitmapToCache - " + e);
            } catch (Exception e) {
                Log.e(ImageWorker.TAG, "addBitmapToCache - " + e);
            } finally {
                AppHolder.closeQuietly(out);
                // An editor still set here means the write failed before commit; aborting discards
                // the partial entry.
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (Exception ignored) {
                    }
                }
                AppHolder.closeQuietly(snapshot);
            }
        }
    }

    /**
     * A present entry whose soft reference has been cleared is treated as a miss and yields null.
     */
    public Bitmap getBitmapFromMemoryCache(String data) {
        if (memoryCache != null) {
            final CacheEntry entry = (CacheEntry) memoryCache.get(data);
            Bitmap memBitmap = null;
            if (entry != null) {
                memBitmap = entry.bitmapRef.get();
            }

            if (memBitmap != null) {
                if (ImageWorkerConfig.DEBUG) {
                    Log.d(ImageWorker.TAG, "Memory cache hit");
                }
                return memBitmap;
            }
        }

        return null;
    }

    public Bitmap getBitmapFromDiskCache(String data) {
        final String key = hashKeyForDisk(data);
        Bitmap bitmap = null;

        // Waits in 500 ms steps until the disk cache has finished opening; interrupts are ignored
        // and the loop keeps waiting.
        if (diskCacheStarting) {
            synchronized (diskCacheLock) {
                while (diskCacheStarting) {
                    try {
                        diskCacheLock.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Yields null when the disk cache could not be opened or has been closed.
        if (diskLruCache != null) {
            InputStream inputStream = null;

            try {
                final DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                if (snapshot != null) {
                    if (ImageWorkerConfig.DEBUG) {
                        Log.d(ImageWorker.TAG, "Disk cache hit");
                    }
                    inputStream = snapshot.getInputStream(0);
                    if (inputStream != null) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                }
            } catch (final IOException e) {
                FileLogger.logE("getBitmapFromDiskCache", e);
            } catch (OutOfMemoryError oom) {
                FileLogger.logE("OOM", oom);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {}
                }
            }
        }

        return bitmap;
    }

    /**
     * Evicts memory entries, then deletes and at once reopens the disk cache, all under
     * diskCacheLock.
     */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();

            if (ImageWorkerConfig.DEBUG) {
                Log.d(ImageWorker.TAG, "Memory cache cleared");
            }
        }

        synchronized (diskCacheLock) {
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                // Set so readers wait; the reentrant monitor lets initDiskCache below run under
                // the lock already held and clear the flag again.
                diskCacheStarting = true;
                try {
                    diskLruCache.delete();

                    if (ImageWorkerConfig.DEBUG) {
                        Log.d(ImageWorker.TAG, "Disk cache cleared");
                    }
                } catch (IOException e) {
                    Log.e(ImageWorker.TAG, "clearCache - " + e);
                }
                // Nulled even if delete failed, so initDiskCache opens a fresh DiskLruCache.
                diskLruCache = null;
                initDiskCache();
            }
        }
    }

    public void flush() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null) {
                try {
                    diskLruCache.flush();

                    if (ImageWorkerConfig.DEBUG) {
                        Log.d(ImageWorker.TAG, "Disk cache flushed");
                    }
                } catch (IOException e) {
                    Log.e(ImageWorker.TAG, "flush - " + e);
                }
            }
        }
    }

    public void close() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null) {
                try {
                    if (!diskLruCache.isClosed()) {
                        diskLruCache.close();
                        // Nulled only after a successful close, which lets a later initDiskCache
                        // reopen it.
                        diskLruCache = null;

                        if (ImageWorkerConfig.DEBUG) {
                            Log.d(ImageWorker.TAG, "Disk cache closed");
                        }
                    }
                } catch (IOException e) {
                    Log.e(ImageWorker.TAG, "close - " + e);
                }
            }
        }
    }

    /**
     * Prefers the context's cache directory and falls back to a path built from the package name.
     * Only that parent directory is created; the returned child named uniqueName may not exist
     * yet. Any exception gives null.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cache = null;

        try {
            if (cache == null) {
                cache = context.getCacheDir();
            }

            if (cache == null) {
                String packageName = context.getPackageName();
                String cachePath = "/data/data/" + packageName + "/cache";
                cache = new File(cachePath);
            }

            AppHolder.ensureDirExists(cache.getPath());

            cache = new File(cache.getPath() + File.separator + uniqueName);
        } catch (Exception e) {
            return null;
        }

        return cache;
    }

    /**
     * Maps a key to a file-safe name: the 32-character lowercase hex MD5 of its default-charset
     * bytes, or the decimal hashCode if MD5 is unavailable.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned, so -1 becomes ff rather than ffffffff; single
            // digits get a leading zero, so 10 becomes 0a.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Byte count of the pixel data; before Honeycomb MR1 it is row bytes times height, e.g. 100 px
     * wide ARGB_8888 gives 400 row bytes, times 50 rows is 20000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (ImageUtils2.supportsHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static long getUsableSpace(File path) {
        if (ImageUtils2.supportsGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Both factors are widened to long before multiplying so large volumes do not overflow
        // int.
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }
}
