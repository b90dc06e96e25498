/*
 * Puts a download backend behind one singleton, so callers can start, query, pause, retitle and
 * remove downloads and listen for completion without knowing which backend is active.
 * USE_FRAMEWORK_DOWNLOADER, set in the static initializer, chooses MiuiDownloadManager or
 * LegacyDownloadManager. The same flag also picks the completion action and the content URI that
 * the public constants expose. The constructor creates only the chosen backend, so every method
 * checks the flag before touching a backend field. Pause, retitle and remove act only with the
 * framework backend.
 */
package com.miui.home.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Downloads;
import android.webkit.MimeTypeMap;

import com.android.launcher2.DeviceModelUtils;
import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.miui.home.downloadmanager2.LegacyDownloadManager;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.File;

public class DownloadManagerWrapper {
    public static final boolean USE_FRAMEWORK_DOWNLOADER;
    /**
     * The values 1, 2, 4, 8 and 16 are distinct bits equal to DownloadManager's STATUS_*
     * constants, so they compare directly with the status column of a framework cursor.
     */
    public static final int STATUS_PENDING;
    public static final int STATUS_RUNNING;
    public static final int STATUS_PAUSED;
    public static final int STATUS_SUCCESSFUL;
    public static final int STATUS_FAILED;
    public static final String ACTION_DOWNLOAD_COMPLETE;
    public static final String EXTRA_DOWNLOAD_ID;
    /**
     * Column names as used in DownloadManager query cursors.
     */
    public static final String COLUMN_STATUS;
    public static final String COLUMN_LOCAL_URI;
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR;
    public static final String COLUMN_TOTAL_SIZE_BYTES;
    public static final Uri DOWNLOAD_CONTENT_URI;
    private static DownloadManagerWrapper instance;
    MiuiDownloadManager frameworkDownloader = null;
    LegacyDownloadManager legacyDownloader = null;

    static {
        // The framework downloader is used on every SDK level
        USE_FRAMEWORK_DOWNLOADER = true;
        STATUS_PENDING = 1;
        STATUS_RUNNING = 2;
        STATUS_PAUSED = 4;
        STATUS_SUCCESSFUL = 8;
        STATUS_FAILED = 16;
        String downloadCompleteAction = "android.intent.action.DOWNLOAD_COMPLETED";
        if (USE_FRAMEWORK_DOWNLOADER) {
            downloadCompleteAction = "android.intent.action.DOWNLOAD_COMPLETE";
        }
        ACTION_DOWNLOAD_COMPLETE = downloadCompleteAction;
        EXTRA_DOWNLOAD_ID = "extra_download_id";
        COLUMN_STATUS = "status";
        COLUMN_LOCAL_URI = "local_uri";
        COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
        COLUMN_TOTAL_SIZE_BYTES = "total_size";
        Uri uri = LegacyDownloadManager.CONTENT_URI;
        if (USE_FRAMEWORK_DOWNLOADER) {
            uri = Downloads.Impl.CONTENT_URI;
        }
        DOWNLOAD_CONTENT_URI = uri;
        instance = null;
    }

    private DownloadManagerWrapper(Context context) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            this.frameworkDownloader = MiuiDownloadManager.getInstance();
        } else {
            this.legacyDownloader = new LegacyDownloadManager();
        }
    }

    /**
     * Creates the shared instance on the first call; later calls return it whatever context they
     * pass.
     */
    public static DownloadManagerWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerWrapper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * With the framework backend, the receiver is registered on the given context for
     * ACTION_DOWNLOAD_COMPLETE, so unregisterReceiver must be given the same context.
     */
    public void registerReceiver(Context context, DownloadReceiver downloadReceiver) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(downloadReceiver, intentFilter);
            return;
        }
        LegacyDownloadManager.registerReceiver(context, downloadReceiver);
    }

    public void unregisterReceiver(Context context, DownloadReceiver downloadReceiver) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            context.unregisterReceiver(downloadReceiver);
        } else {
            LegacyDownloadManager.unregisterReceiver(context, downloadReceiver);
        }
    }

    public void pauseDownloads(long... downloadIds) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            this.frameworkDownloader.pauseDownload(downloadIds);
        }
    }

    public long startDownload(Context context, String url, String destination, String notificationTitle, boolean isApk) {
        long downloadId = -1;
        if (USE_FRAMEWORK_DOWNLOADER) {
            try {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // 3 allows mobile and Wi-Fi (NETWORK_MOBILE | NETWORK_WIFI). -1 sets every bit,
                // allowing any network type, on devices that DeviceModelUtils.isMeizuLegacyDevice
                // reports.
                int networkTypes = DeviceModelUtils.isMeizuLegacyDevice() ? -1 : 3;
                // APK downloads get the MIME type registered for the apk extension; other
                // downloads derive it from the file extension in the URL.
                downloadId = this.frameworkDownloader.enqueue(request.setAllowedNetworkTypes(networkTypes).setAllowedOverRoaming(false).setTitle(notificationTitle).setVisibleInDownloadsUi(true).setMimeType(isApk ? MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk") : getMimeType(url)).setDestinationUri(Uri.fromFile(new File(destination))).setShowRunningNotification(true));
            } catch (IllegalArgumentException e) {
                Logger.error("MiuiDownloadManager", "IllegalArgumentException", e);
                ToastUtils.showToastRes(R.string.download_failed_tips, 1);
                downloadId = -1;
            }
        } else {
            downloadId = this.legacyDownloader.enqueueDownload(context, url, destination, notificationTitle);
        }
        return downloadId;
    }

    public Cursor queryDownload(Context context, long downdloadId) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            return this.frameworkDownloader.query(new DownloadManager.Query().setFilterById(downdloadId));
        }
        return this.legacyDownloader.queryDownload(context, downdloadId);
    }

    /**
     * Returns the number of downloads the framework removed; with the legacy backend nothing is
     * removed and 0 is returned.
     */
    public int remove(long... ids) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            return this.frameworkDownloader.remove(ids);
        }
        return 0;
    }

    private static String getMimeType(String url) {
        String type = "";
        int format_begin = url.lastIndexOf(47);
        if (-1 != format_begin) {
            url = url.substring(format_begin + 1);
        }
        int format_index = url.lastIndexOf(46);
        if (-1 != format_index) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.substring(format_index + 1));
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
    }

    public void setDownloadTitle(String title, long... ids) {
        if (USE_FRAMEWORK_DOWNLOADER) {
            this.frameworkDownloader.setTitle(title, ids);
        }
    }
}
