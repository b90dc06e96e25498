/*
 * Wraps a ResourceLoader with a time-based bitmap cache. getBitmap first sweeps out entries idle
 * longer than cacheTime, at most once per checkTime, and then serves the bitmap from the map or
 * decodes and stores it. The manifest and raw streams bypass the cache.
 */
package miui.mihome.app.screenelement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads a screen's manifest and bitmaps through its loader. A bitmap is kept for cacheTime ms;
 * every checkTime ms the older ones are dropped.
 */
public class ResourceManager {
    private final ResourceLoader mLoader;
    private final long mCacheTime;
    private final long mCheckTime;
    private long mLastCheck;
    private final HashMap<String, PaddedBitmap> mBitmaps = new HashMap<String, PaddedBitmap>();

    public ResourceManager(ResourceLoader loader, long cacheTime, long checkTime) {
        mLoader = loader;
        mCacheTime = cacheTime;
        mCheckTime = checkTime;
    }

    /**
     * The root element of manifest.xml, or null when it is missing or unreadable.
     */
    public Element getManifestRoot() {
        InputStream in = mLoader.openResource("manifest.xml", null);
        if (in == null) {
            return null;
        }
        try {
            // Any parse or read failure is logged and reported as null, the same as a missing
            // file.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            Log.e("ResourceManager", "fail to parse manifest.xml", e);
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public InputStream openResource(String name) {
        return mLoader.openResource(name, null);
    }

    public synchronized Bitmap getBitmap(String name) {
        long now = SystemClock.elapsedRealtime();
        // With checkTime 5000 and the last sweep at 10000, a call at 14000 skips the sweep and a
        // call at 15001 runs it.
        if (now - mLastCheck > mCheckTime) {
            mLastCheck = now;
            for (Iterator<PaddedBitmap> it = mBitmaps.values().iterator(); it.hasNext();) {
                // Age counts from the last read rather than the load, because every hit rewrites
                // time, so a bitmap in steady use is never dropped.
                if (now - it.next().time > mCacheTime) {
                    it.remove();
                }
            }
        }
        PaddedBitmap cached = mBitmaps.get(name);
        if (cached == null) {
            InputStream in = mLoader.openResource(name, null);
            if (in == null) {
                return null;
            }
            // If the decoder returns null, that null is cached too, so the file is not read again
            // until the entry ages out.
            cached = new PaddedBitmap(BitmapFactory.decodeStream(in), null);
            try {
                in.close();
            } catch (Exception e) {
            }
            mBitmaps.put(name, cached);
        }
        cached.time = now;
        return cached.mBitmap;
    }

    /**
     * Drops every cached bitmap at once, whatever its age.
     */
    public synchronized void clear() {
        mBitmaps.clear();
    }
}
