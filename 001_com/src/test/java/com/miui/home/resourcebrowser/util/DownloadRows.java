package com.miui.home.resourcebrowser.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The system's download rows with the columns that the app reads, as the download provider gives
 * them (Robolectric's own cursor has no column count). Every test's download manager has it
 * (robolectric.properties), since the app keeps one download manager for the process.
 */
@Implements(DownloadManager.class)
public class DownloadRows extends ShadowDownloadManager {
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor rows = super.query(query);
        MatrixCursor copy = new MatrixCursor(new String[] {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
        while (rows.moveToNext()) {
            copy.addRow(new Object[] {rows.getInt(rows.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                    rows.getString(rows.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)),
                    rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))});
        }
        return copy;
    }
}
