/*
 * Queues downloads with the app's download provider and queries them back as DownloadManager-style
 * cursors. It also keeps a shared list of broadcast receivers. Its static initializer forces
 * AppSettings to load first, so the provider settings exist before CONTENT_URI is read.
 */
package com.miui.home.downloadmanager2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.home.downloadmanager2.base.DownloadProviderUtils;

import java.io.File;
import java.util.ArrayList;

public class LegacyDownloadManager {
    public static final Uri CONTENT_URI;
    /**
     * Shared between threads; every change to it happens while holding the list's own monitor.
     */
    private static ArrayList receivers;

    public LegacyDownloadManager() {
    }

    public static void registerReceiver(Context ctx, BroadcastReceiver receiver) {
        // A null receiver is ignored. The same receiver can be added twice, and each unregister
        // removes only one entry.
        if (receiver != null) {
            synchronized (receivers) {
                receivers.add(receiver);
            }
        }
    }

    public static void unregisterReceiver(Context ctx, BroadcastReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    /**
     * Splits the full path at the fixed directory segment into a subdirectory and a file name. For
     * example, /sdcard/<segment>/theme/a.zip gives subdirectory theme and name a.zip. A file
     * placed directly under the segment gives an empty subdirectory and throws.
     */
    public long enqueueDownload(Context context, String downloadUrl, String downloadFullPath, String description) {
        //parse subDirectory appointName from downloadFullPath
        int subDirStart = downloadFullPath.indexOf(File.separator + "MIUI" + File.separator);
        if (subDirStart >= 0) {
            subDirStart += (File.separator + "MIUI" + File.separator).length();
        }
        int subDirEnd = downloadFullPath.lastIndexOf(File.separator);
        String subDirectory = "";
        if (subDirStart >= 0 && subDirEnd >= subDirStart) {
            subDirectory = downloadFullPath.substring(subDirStart, subDirEnd);
        }

        String appointName = "";
        if (subDirEnd >= 0 && subDirEnd < downloadFullPath.length() - 1) {
            appointName = downloadFullPath.substring(subDirEnd + 1);
        }
        if (TextUtils.isEmpty(subDirectory) || TextUtils.isEmpty(appointName)) {
            throw new IllegalArgumentException("can not parse localPath: " + downloadFullPath);
        }

        ContentValues values = new ContentValues();
        values.put("subdirectory", subDirectory);
        values.put("appointname", appointName);
        // The description goes into the title argument, and the description argument is empty, so
        // the provider's hint falls back to the parsed file name.
        Uri resultUri = DownloadProviderUtils.enqueue(context, downloadUrl, "", description, values);
        // The id is the last segment of the inserted row's URI; a non-numeric segment makes
        // parseLong throw.
        return Long.parseLong(resultUri.getLastPathSegment());
    }

    public Cursor queryDownload(Context context, long downloadId) {
        // A null cursor is passed through unwrapped.
        Cursor cursor = DownloadProviderUtils.query2(context, downloadId);
        if (cursor == null) {
            return null;
        } else {
            return new DownloadCursorWrapper(cursor);
        }
    }

    static {
        // Calling an inherited static method through AppSettings would initialize only
        // BaseAppSettings. This explicit call makes AppSettings run its static block first.
        AppSettings.checkInitialized();
        CONTENT_URI = AppSettings.getDownloadProviderContentUri();
        receivers = new ArrayList();
    }
}
