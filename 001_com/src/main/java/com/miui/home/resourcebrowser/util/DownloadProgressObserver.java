/*
 * Watches one download's content URI and turns its change notifications into progress callbacks on
 * the main thread. observeDownload drops any earlier registration, looks up the id for a key, and
 * registers for that id's row; stopObserving unregisters and resets the id to -1. Each onChange
 * queues at most one pending message on a main-looper handler, which then calls reportProgress.
 * reportProgress reads the total and downloaded byte counts and passes them to onProgress, an
 * empty hook that subclasses can override.
 */
package com.miui.home.resourcebrowser.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.miui.home.util.DownloadManagerHelper;

public class DownloadProgressObserver extends ContentObserver {

    Handler handler = null;
    long downloadId = -1;
    Context mContext = null;
    DownloadManagerHelper helper = null;

    public DownloadProgressObserver(Context context, DownloadManagerHelper helper) {
        // No handler is passed to the superclass, so onChange may arrive on any thread, and the
        // handler field moves the work to the main looper.
        super(null);

        mContext = context;
        this.helper = helper;
        handler = new DownloadProgressHandler(this, Looper.getMainLooper());
    }

    /**
     * return -1 if no download is recorded for the task key
     */
    public long observeDownload(String key) {
        if(downloadId != -1) {
            stopObserving();
        }

        downloadId = DownloadUtils.getDownloadId(mContext, key);

        if(downloadId != -1) {
            Uri downloadUri = ContentUris.withAppendedId(DownloadManagerHelper.CONTENT_URI, downloadId);
            mContext.getContentResolver().registerContentObserver(downloadUri, false, this);
        }

        return downloadId;
    }

    public void stopObserving() {
        mContext.getContentResolver().unregisterContentObserver(this);
        downloadId = -1;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Coalesces bursts of changes, since any further notifications add nothing while a message
        // is still pending.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    public void onProgress(int downloadedFileSize, int fileTotalSize,long id) {
    }

    final void reportProgress() {
        if(downloadId != -1) {
            long id = downloadId;
            long fileTotalSize = -1;
            long downloadedFileSize = -1;
            Cursor bytesCursor = DownloadUtils.queryCursorById(mContext, helper, id);

            try {
                if (bytesCursor != null && bytesCursor.moveToFirst()) {
                    int fileTotalSizeIndex = bytesCursor.getColumnIndex(DownloadManagerHelper.COLUMN_TOTAL_SIZE_BYTES);
                    int downloadedFileSizeIndex = bytesCursor.getColumnIndex(DownloadManagerHelper.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                    fileTotalSize = (fileTotalSizeIndex >= 0 && fileTotalSizeIndex < bytesCursor.getColumnCount())?bytesCursor.getLong(fileTotalSizeIndex):-1;
                    downloadedFileSize = (downloadedFileSizeIndex >= 0 && downloadedFileSizeIndex < bytesCursor.getColumnCount())?bytesCursor.getLong(downloadedFileSizeIndex):-1;

                    // Progress is reported only when both counts were read and are positive, so a
                    // missing column (-1) or a download with 0 bytes so far gives no callback.
                    if(fileTotalSize > 0 && downloadedFileSize > 0) {
                        onProgress((int)downloadedFileSize, (int) fileTotalSize,id);
                    }
                }
            } finally {
                if (bytesCursor != null) {
                    bytesCursor.close();
                }
            }
        }
    }
}
