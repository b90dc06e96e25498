/*
 * Wraps the platform DownloadManager in a lazily created, process-wide singleton bound to the
 * application context. Enqueue, query, remove, restart and the access setting pass straight
 * through to it. Pause, resume and retitle instead write the row's control or title column through
 * the content resolver, with one update per id.
 */
package com.android.providers.downloads.miuiframework;

import android.app.ActivityThread;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Downloads;

/**
 * The system download manager with what the app's downloads add to it: pausing and resuming a
 * download, and renaming its title. The process-wide instance serves the application.
 */
public class MiuiDownloadManager {
    private static MiuiDownloadManager instance;
    private final Context context;
    private final DownloadManager downloadManager;

    private MiuiDownloadManager(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Synchronized, so two threads asking for the first time cannot build two instances. The
     * context comes from the current application, so callers never pass one.
     */
    public static synchronized MiuiDownloadManager getInstance() {
        if (instance == null) {
            instance = new MiuiDownloadManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    public long enqueue(DownloadManager.Request request) {
        return downloadManager.enqueue(request);
    }

    public Cursor query(DownloadManager.Query query) {
        return downloadManager.query(query);
    }

    public int remove(long... ids) {
        return downloadManager.remove(ids);
    }

    public void setAccessAllDownloads(boolean accessAllDownloads) {
        downloadManager.setAccessAllDownloads(accessAllDownloads);
    }

    public void restartDownload(long... ids) {
        downloadManager.restartDownload(ids);
    }

    public void pauseDownload(long... ids) {
        update(Downloads.Impl.COLUMN_CONTROL, Downloads.Impl.CONTROL_PAUSED, ids);
    }

    public void resumeDownload(long... ids) {
        update(Downloads.Impl.COLUMN_CONTROL, Downloads.Impl.CONTROL_RUN, ids);
    }

    public void setTitle(String title, long... ids) {
        update(Downloads.Impl.COLUMN_TITLE, title, ids);
    }

    /**
     * The value's runtime type picks the ContentValues overload: an Integer (the control
     * constants) is stored as a number, and anything else is cast to String. So only Integer or
     * String values may be passed, and a null title is stored as null. An empty ids array writes
     * nothing.
     */
    private void update(String column, Object value, long... ids) {
        ContentValues values = new ContentValues();
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (String) value);
        }
        for (long id : ids) {
            // The id is appended to the all-downloads URI, so each call changes only that row; the
            // null selection adds no further filter.
            context.getContentResolver().update(ContentUris.withAppendedId(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, id),
                    values, null, null);
        }
    }
}
