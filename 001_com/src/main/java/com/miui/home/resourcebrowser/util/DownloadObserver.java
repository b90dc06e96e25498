/*
 * Watches one row of the download provider and reports byte progress. observeDownload looks the id
 * up in the saved download records and registers for that row's URI. Each change notification
 * posts one message to a main-looper ProgressHandler, which calls updateProgress to query the row
 * and pass the sizes to onProgress. stopObserving unregisters and clears the id, so any message
 * still queued does nothing.
 */
package com.miui.home.resourcebrowser.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.miui.home.util.DownloadManagerWrapper;

public class DownloadObserver extends ContentObserver {

    Handler handler;
    DownloadManagerWrapper downloadManager;
    long downloadId;
    Context mContext;

    public DownloadObserver(Context context, DownloadManagerWrapper downloadManager) {
        // With no handler, onChange is called on whichever thread delivers the notification, hence
        // the hop to the main looper.
        super(null);

        handler = null;
        this.downloadManager = null;
        downloadId = -1;
        mContext = null;
        mContext = context;
        this.downloadManager = downloadManager;
        handler = new ProgressHandler(this, Looper.getMainLooper());
    }

    public long observeDownload(String localPath) {
        // Only one download is observed at a time, and the previous registration is dropped first.
        if(downloadId != -1)
            stopObserving();
        downloadId = DownloadUtils.findDownloadId(mContext, localPath);
        // With no recorded id, -1 is returned and nothing is registered.
        if(downloadId != -1) {
            Uri uri = ContentUris.withAppendedId(DownloadManagerWrapper.DOWNLOAD_CONTENT_URI, downloadId);
            // Passing false registers for this exact row URI only, not URIs below it.
            mContext.getContentResolver().registerContentObserver(uri, false, this);
        }
        return downloadId;
    }

    public void stopObserving() {
        mContext.getContentResolver().unregisterContentObserver(this);
        downloadId = -1;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Skips posting while a message is pending, so a burst of changes costs one query.
        if (!handler.hasMessages(0))
            handler.sendEmptyMessage(0);
    }

    final void updateProgress() {
        if (downloadId != -1) {
            long id = downloadId;
            Cursor cursor = DownloadUtils.queryById(mContext, downloadManager, id);
            try {
                long total = -1, current = -1;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManagerWrapper.COLUMN_TOTAL_SIZE_BYTES);
                    if (columnIndex >= 0 && columnIndex < cursor.getColumnCount())
                        total = cursor.getLong(columnIndex);
                    columnIndex = cursor.getColumnIndex(DownloadManagerWrapper.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    if (columnIndex >= 0 && columnIndex < cursor.getColumnCount())
                        current = cursor.getLong(columnIndex);

                    // Progress is reported only when both sizes are known and positive, so a
                    // download with no bytes yet stays silent.
                    if (total > 0 && current > 0)
                        onProgress((int) current, (int) total, id);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Hook for subclasses, called on the main thread with bytes done and total bytes.
     */
    public void onProgress(int current, int total, long downloadId) {

    }
}
