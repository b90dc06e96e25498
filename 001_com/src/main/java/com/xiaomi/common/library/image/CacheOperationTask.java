/*
 * Runs one cache operation on the ImageWorker in the background, where an Integer code picks it: 0
 * clears, 1 flushes, 2 closes, 3 initialises the disk cache.
 */
package com.xiaomi.common.library.image;

import android.os.AsyncTask;

/**
 * 缓存操作管理
 */
public class CacheOperationTask extends AsyncTask<Object, Void, Void> {
    final ImageWorker imageWorker;

    protected CacheOperationTask(ImageWorker fetcher) {
        imageWorker = fetcher;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // A first parameter that is not an Integer throws ClassCastException; codes outside 0 to 3
        // do nothing.
        int state = (Integer) params[0];
        switch (state) {

            case 0:
                imageWorker.clearCache();
                break;
            case 1:
                imageWorker.flushCache();
                break;
            case 2:
                imageWorker.closeCache();
                break;
            case 3:
                imageWorker.initDiskCache();
                break;
        }
        return null;
    }
}
