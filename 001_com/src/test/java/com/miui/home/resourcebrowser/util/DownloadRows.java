package com.miui.home.resourcebrowser.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

/**
 * The system's download rows with the columns that the app reads (the downloads list's too), as the
 * download provider gives them (Robolectric's own cursor has no column count). Every test's download
 * manager has it (robolectric.properties), since the app keeps one download manager for the process.
 */
@Implements(DownloadManager.class)
public class DownloadRows extends ShadowDownloadManager {
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        Cursor rows = super.query(query);
        MatrixCursor copy = new MatrixCursor(new String[] {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_REASON,
                DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP,
                DownloadManager.COLUMN_LOCAL_FILENAME, "allowed_network_types", "bypass_recommended_size_limit"});
        while (rows.moveToNext()) {
            long id = rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_ID));
            ShadowRequest request = Shadow.extract(getRequest(id));
            Uri destination = request.getDestination();
            copy.addRow(new Object[] {rows.getInt(rows.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                    rows.getString(rows.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)),
                    rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    id, request.getTitle() == null ? "" : request.getTitle().toString(), 0, request.getMimeType(), System.currentTimeMillis(),
                    destination == null ? null : destination.getPath(), request.getAllowedNetworkTypes(), 0});
        }
        return copy;
    }
}
