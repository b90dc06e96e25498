/*
 * Shows a download provider cursor as a fixed four-column view that uses the platform
 * DownloadManager column names: 0 status, 1 local URI, 2 bytes so far, 3 total bytes. Each typed
 * getter accepts only its own indices and reads the matching provider column by name from the
 * wrapped cursor. Status codes are translated by mapStatus, and file paths become file URI
 * strings.
 */
package com.miui.home.downloadmanager2;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import com.miui.home.downloadmanager2.base.DownloadStatus;

import java.io.File;
import java.util.Arrays;

class DownloadCursorWrapper extends CursorWrapper {
    /**
     * When assertions are enabled for LegacyDownloadManager, mapStatus checks that every unmapped
     * status falls in the error range.
     */
    private static final boolean assertionsDisabled = !LegacyDownloadManager.class.desiredAssertionStatus();
    private static final String[] COLUMN_NAMES = new String[]{
            DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES};

    public DownloadCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public int getColumnIndex(String name) {
        // Returns -1 for any name outside the four columns, which matches the usual Cursor
        // contract for a missing column.
        return (Arrays.asList(COLUMN_NAMES)).indexOf(name);
    }

    @Override
    public String getColumnName(int index) {
        int count = COLUMN_NAMES.length;
        if (index >= 0 && index < count) {
            return COLUMN_NAMES[index];
        } else {
            throw new IllegalArgumentException("Invalid column index " + index + ", "
                    + count + " columns exist");
        }
    }

    @Override
    public int getInt(int columnIndex) {
        if (columnIndex != 0) {
            throw new IllegalArgumentException("only get download statu by getInt()");
        }
        // Reads the provider's own status column, not the mapped one. For example, a stored 192 is
        // returned as STATUS_RUNNING.
        int status = super.getInt(super.getColumnIndex("status"));
        status = mapStatus(status);
        return status;
    }

    @Override
    public String getString(int columnIndex) {
        if (columnIndex != 1) {
            throw new IllegalArgumentException("only get download localpath by getString()");
        }
        String path = super.getString(super.getColumnIndex("_data"));
        if (path == null) {
            return null;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    @Override
    public long getLong(int columnIndex) {
        if (columnIndex != 2 && columnIndex != 3) {
            throw new IllegalArgumentException("only get download bytes by getLong()");
        }
        // Index 2 reads the current_bytes column and index 3 reads total_bytes.
        return super.getLong(super.getColumnIndex(columnIndex == 2 ? "current_bytes" : "total_bytes"));
    }

    /**
     * Maps a download provider status code to the corresponding
     * {@link DownloadManager} status.
     */
    private int mapStatus(int status) {
        int mapped;
        // Only 190, 191, 192, 193 and 200 have explicit mappings. Every other code, such as 404,
        // is reported as STATUS_FAILED, and with assertions on, a code outside 400 to 599 throws
        // AssertionError instead.
        switch (status) {
            case 200:
                mapped = DownloadManager.STATUS_SUCCESSFUL;
                break;

            case 190:
                mapped = DownloadManager.STATUS_PENDING;
                break;

            case 192:
                mapped = DownloadManager.STATUS_RUNNING;
                break;

            case 193: //fall through
            case 191:
                mapped = DownloadManager.STATUS_PAUSED;
                break;

            default:
                if (!assertionsDisabled && !DownloadStatus.isStatusError(status)) {
                    throw new AssertionError();
                }
                mapped = DownloadManager.STATUS_FAILED;
                break;
        }

        return mapped;
    }
}
