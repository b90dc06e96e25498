/*
 * Loads preview bitmaps on a background AsyncTask, either downloading a missing file or decoding
 * an existing one, and keeps decoded bitmaps keyed by local path along with the screen index each
 * belongs to. Results come back on the main thread. There, put() stores the bitmap and evicts the
 * entries farthest from mCurrentUseBitmapIndex while the cache is over size, and the registered
 * listener is then told whether a download or a decode finished. A download only writes the file,
 * so the caller has to call decodeImageAsync again to get a bitmap.
 */
package com.miui.themeapk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Decodes preview images off the UI thread and keeps up to a given number of them, dropping the
 * one farthest from the screen in use when it is full.
 */
public class ImageCacheDecoder {

    public interface ImageDecodingListener {
        void handleDownloadResult(boolean success, String localPath, String onlinePath);

        void handleDecodingResult(boolean success, String localPath, String onlinePath);
    }

    private final int mCacheSize;
    /**
     * Shares its keys with mIndexes; put() and clean() always change the two maps together.
     */
    private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
    private final Map<String, Integer> mIndexes = new HashMap<String, Integer>();
    /**
     * Paths with a task in flight. A second request for the same path is dropped until the first
     * task's onPostExecute removes the path.
     */
    private final Set<String> mPending = new HashSet<String>();
    private ImageDecodingListener mListener;
    private int mCurrentUseBitmapIndex;

    public ImageCacheDecoder(int cacheSize) {
        mCacheSize = cacheSize;
    }

    public void regeisterListener(ImageDecodingListener listener) {
        mListener = listener;
    }

    public int getCurrentUseBitmapIndex() {
        return mCurrentUseBitmapIndex;
    }

    public void setCurrentUseBitmapIndex(int index) {
        mCurrentUseBitmapIndex = index;
    }

    public Bitmap getBitmap(String localPath) {
        return mBitmaps.get(localPath);
    }

    /**
     * Tasks already started are not cancelled and still put their bitmap afterwards, but with the
     * listener cleared they report to no one; mPending is left as it is.
     */
    public void clean(boolean recycle) {
        if (recycle) {
            for (Bitmap bitmap : mBitmaps.values()) {
                bitmap.recycle();
            }
        }
        mBitmaps.clear();
        mIndexes.clear();
        mListener = null;
    }

    public void decodeImageAsync(final String localPath, final String onlinePath, final int index) {
        if (localPath == null || !mPending.add(localPath)) {
            return;
        }
        // Downloads only when the file is missing and an online address exists. A missing file
        // with no address is decoded anyway, fails, and reports handleDecodingResult(false, ...).
        final boolean download = !new File(localPath).exists() && onlinePath != null;
        new AsyncTask<Void, Void, Bitmap>() {
            private boolean mSuccess;

            @Override
            protected Bitmap doInBackground(Void... params) {
                if (download) {
                    try (InputStream in = new URL(onlinePath).openStream()) {
                        MiuiFileUtils.mkdirs(new File(localPath).getParentFile(), 0775, -1, -1);
                        mSuccess = MiuiFileUtils.copyToFile(in, new File(localPath));
                    } catch (Exception e) {
                        mSuccess = false;
                    }
                    // Returning null keeps a downloaded file out of the cache until a later call
                    // decodes it.
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                mSuccess = bitmap != null;
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                mPending.remove(localPath);
                if (bitmap != null) {
                    put(localPath, bitmap, index);
                }
                if (mListener == null) {
                    return;
                }
                if (download) {
                    mListener.handleDownloadResult(mSuccess, localPath, onlinePath);
                } else {
                    mListener.handleDecodingResult(mSuccess, localPath, onlinePath);
                }
            }
        }.execute();
    }

    private void put(String localPath, Bitmap bitmap, int index) {
        mBitmaps.put(localPath, bitmap);
        mIndexes.put(localPath, index);
        // Example: with size 2, current index 3 and cached indexes 1, 3 and 4, the distances are
        // 2, 0 and 1, so the index-1 bitmap is recycled. The strict comparison keeps the first of
        // equal distances in HashMap order, and the bitmap just added can itself be evicted.
        while (mBitmaps.size() > mCacheSize) {
            String farthest = null;
            for (Map.Entry<String, Integer> entry : mIndexes.entrySet()) {
                if (farthest == null || Math.abs(entry.getValue() - mCurrentUseBitmapIndex)
                        > Math.abs(mIndexes.get(farthest) - mCurrentUseBitmapIndex)) {
                    farthest = entry.getKey();
                }
            }
            mIndexes.remove(farthest);
            mBitmaps.remove(farthest).recycle();
        }
    }
}
