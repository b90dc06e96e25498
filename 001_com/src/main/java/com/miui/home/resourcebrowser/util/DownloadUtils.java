/*
 * Tracks downloads made through DownloadManagerWrapper. enqueueDownload starts a download into a
 * hidden .download.tmp folder beside the target, unless told to write to the final path. It also
 * saves preferences linking url, id, local path, time and online id. DownloadReceiver handles
 * completion broadcasts: it ignores ids it has just seen, queries the row, moves a finished file
 * out of the temp folder, and reports success or failure through callbacks that subclasses can
 * override. The remaining helpers look ids up from the saved records and read or classify a
 * download's status.
 */
package com.miui.home.resourcebrowser.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.home.util.DownloadManagerWrapper;
import com.miui.log.Logger;
import com.miui.mihome.common.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class DownloadUtils {

    /**
     * Handles download-complete broadcasts. Subclasses override the three empty callbacks to react.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        // recently handled download ids, so one id is handled only once
        Queue recentIds = new LinkedList();
        /**
         * Null until set by the second constructor or by the first broadcast received.
         */
        DownloadManagerWrapper downloadManager;
        private String TAG = "DownloadReceiver";

        /**
         * With this constructor the manager stays null until the first onReceive fetches it.
         */
        public DownloadReceiver() {
            downloadManager = null;
        }

        public DownloadReceiver(DownloadManagerWrapper downloadManager) {
            this.downloadManager = downloadManager;
        }

        public void onDownloadSucceeded(String path) {
        }

        public void onDownloadFailed(String path) {
        }

        public void onDownloadCanceled(long id) {
        }

        public void handleFailedPath(String path) {
            Logger.info(TAG, "handleDownloadFailed : " + path);
            onDownloadFailed(path);
        }

        /**
         * A download with no row, or with no local path, is reported by id through
         * onDownloadCanceled.
         */
        public void handleFailedId(long downloadId) {
            Logger.info(TAG, "handleDownloadFailed : " + downloadId);
            onDownloadCanceled(downloadId);
        }

        public void handleSuccessPath(String path) {
            Logger.info(TAG, "handleDownloadSucceeded : " + path);
            onDownloadSucceeded(path);
        }

        /**
         * Needs a manager; with the no-argument constructor it stays null until a broadcast has
         * arrived.
         */
        public void startListening(Context context) {
            downloadManager.registerReceiver(context, this);
        }

        public void stopListening(Context context) {
            downloadManager.unregisterReceiver(context, this);
        }

        public void onReceive(Context context, Intent intent) {
            // Uses the application context so the shared helper does not hold on to a short-lived
            // context.
            if (downloadManager == null) {
                downloadManager = DownloadManagerWrapper.getInstance(context.getApplicationContext());
            }

            String action = intent.getAction();
            Logger.info(TAG, "action : " + action);
            // Other actions are only logged, and a broadcast without the id extra reads -1 and is
            // ignored.
            if (DownloadManagerWrapper.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManagerWrapper.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId != -1) {
                    // avoid multiple broadcast
                    if (recentIds.contains(Long.valueOf(downloadId))) {
                        return;
                    }
                    // The oldest id is dropped only once more than 10 are held, so the queue
                    // settles at 11 ids.
                    if (recentIds.size() > 10) {
                        recentIds.remove();
                    }
                    // The id is recorded before the query, so a repeat broadcast is ignored even
                    // when handling this one fails.
                    recentIds.add(Long.valueOf(downloadId));

                    Cursor cursor = queryById(context, downloadManager, downloadId);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            // Decoded path from the row's local URI, which for a default
                            // enqueueDownload is the temp-folder path.
                            String path = getLocalPath(cursor);
                            if (isSuccessfulCursor(cursor)) {
                                // The file is moved out of the temp folder first, and reported
                                // only if it exists at its final path; a failed move is reported
                                // as a failed download, its data left in the temp folder.
                                String finalPath = resolveFinalPath(context, path, downloadId);
                                Logger.info(TAG, "download success final path : " + finalPath);
                                if (finalPath == null) {
                                    handleFailedPath(restoreFinalPath(path));
                                } else if (!TextUtils.isEmpty(finalPath) && new File(finalPath).exists()) {
                                    handleSuccessPath(finalPath);
                                }
                            } else {
                                // For an unfinished download the destination path is
                                // reported, not the temp path where the partial data lies.
                                path = restoreFinalPath(path);
                                // restoreFinalPath returns null only when the row has no local
                                // path.
                                if (path != null) {
                                    handleFailedPath(path);
                                } else {
                                    handleFailedId(downloadId);
                                }
                            }
                        } else {
                            // No row means the download record no longer exists.
                            handleFailedId(downloadId);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }

    private static final String[] PROJECTION = new String[] {
            "_id",
            "_localpath",
            "_time",
            "_key"
    };

    // Private: Android 7 and later refuse world-readable preferences (mode 1) with a SecurityException.
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("downloadEntryRecord", Context.MODE_PRIVATE);
    }

    /**
     * Example: /d/a.bin becomes /d/.download.tmp/a.bin.
     */
    private static String getTempPath(String originPath) {
        File f = new File(originPath);
        return (new StringBuilder()).append(f.getParent()).append(File.separator).append(".download.tmp").append(File.separator).append(f.getName()).toString();
    }

    /**
     * Inverse of getTempPath: /d/.download.tmp/a.bin becomes /d/a.bin. A path outside the temp
     * folder, or null, comes back unchanged.
     */
    public static String restoreFinalPath(String tempPath) {
        if (isInTempDir(tempPath)) {
            File f = new File(tempPath);
            return (new StringBuilder()).append(f.getParentFile().getParent()).append(File.separator).append(f.getName()).toString();
        } else {
            return tempPath;
        }
    }

    /**
     * True only when the immediate parent folder is named .download.tmp.
     */
    private static boolean isInTempDir(String path) {
        return path != null && (new File(path)).getParentFile().getName().equals(".download.tmp");
    }

    public static long enqueueDownload(Context context, DownloadManagerWrapper downloadManager, String uri, String path, String title, String onlineId, boolean forceDownloadToFinalPath) {
        // download into the temp folder unless the final path is forced
        File temp = new File(getTempPath(path));
        File target = new File(path);
        // Removes a leftover temp file of the same name before the manager writes there; the final
        // file is left alone.
        temp.delete();
        FileUtils2.setPermissions(temp.getParentFile(), 511, -1, -1); // set to 0777

        // The forced flag both picks the destination and is passed through to startDownload.
        long result = downloadManager.startDownload(context, uri, forceDownloadToFinalPath?target.getAbsolutePath():temp.getAbsolutePath(), title, forceDownloadToFinalPath);
        // A result of -1 means the download was not started, and then no record is saved.
        if(result!=-1) {
            SharedPreferences.Editor ed = getPrefs(context).edit();
            // Keys are built as value_field. Entries keyed by uri hold the uri, id, final path and
            // start time. Reverse entries map the final path and the online id back to the uri,
            // which findDownloadId follows.
            ed.putString((new StringBuilder()).append(uri).append("_").append("key").toString(), uri);
            ed.putLong((new StringBuilder()).append(uri).append("_").append("id").toString(), result);
            // The final path is stored even when the data goes to the temp folder.
            ed.putString((new StringBuilder()).append(uri).append("_").append("localpath").toString(), path);
            ed.putLong((new StringBuilder()).append(uri).append("_").append("time").toString(), System.currentTimeMillis());
            ed.putString((new StringBuilder()).append(path).append("_").append("localpath2url").toString(), uri);
            if(!StringUtils.isEmpty(onlineId)) {
                ed.putString((new StringBuilder()).append(uri).append("_").append("onlineid").toString(), onlineId);
                ed.putString((new StringBuilder()).append(onlineId).append("_").append("onlineid2url").toString(), uri);
                ed.putString((new StringBuilder()).append(path).append("_").append("localpath2onlineid").toString(), onlineId);
            }
            // commit writes synchronously, so the records are readable as soon as this returns.
            ed.commit();
        }
        return result;
    }

    public static Cursor queryById(Context context, DownloadManagerWrapper downloadManager, long downloadId) {
        return downloadManager.queryDownload(context, downloadId);
    }

    /**
     * Returns null when no id is recorded, so callers must handle a null cursor.
     */
    public static Cursor queryByUrl(Context context, DownloadManagerWrapper downloadManager, String url) {
        long downloadId = findDownloadId(context, url);
        if (downloadId != -1)
            return queryById(context, downloadManager, downloadId);
        else
            return null;
    }

    /**
     * Accepts a url, a local path or an online id. The key is tried as a url, then through the
     * path-to-url entry, then through the online-id-to-url entry, giving -1 if none matches.
     */
    public static long findDownloadId(Context context, String url) {
        long result = getPrefs(context).getLong((new StringBuilder()).append(url).append("_").append("id").toString(), -1);
        if (result == -1) {
            // Example: for a path saved by enqueueDownload, path_id is missing, path_localpath2url
            // yields the uri, and uri_id yields the id.
            String mappedUrl = getPrefs(context).getString((new StringBuilder()).append(url).append("_").append("localpath2url").toString(), "");
            if (!StringUtils.isEmpty(mappedUrl))
                result = getPrefs(context).getLong((new StringBuilder()).append(mappedUrl).append("_").append("id").toString(), -1);
            if (result == -1) {
                String onlineUrl = getPrefs(context).getString((new StringBuilder()).append(url).append("_").append("onlineid2url").toString(), "");
                if (!StringUtils.isEmpty(onlineUrl))
                    result = getPrefs(context).getLong((new StringBuilder()).append(onlineUrl).append("_").append("id").toString(), -1);
            }
        }
        return result;
    }

    // The local path recorded for a url; a path with no record is already the local one.
    public static String getDownloadedFilePath(Context context, String url) {
        return getPrefs(context).getString((new StringBuilder()).append(url).append("_").append("localpath").toString(), url);
    }

    /**
     * Empty string when no online id was saved for the path.
     */
    public static String getOnlineId(Context context, String localPath) {
        return getPrefs(context).getString((new StringBuilder()).append(localPath).append("_").append("localpath2onlineid").toString(), "");
    }


    /**
     * Moves the cursor to its first row. Returns -1 for a null or empty cursor or a missing status
     * column.
     */
    private static int getStatusFromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(DownloadManagerWrapper.COLUMN_STATUS);
            if (columnIndex >= 0 && columnIndex < cursor.getColumnCount())
                return cursor.getInt(columnIndex);
        }
        return -1;
    }

    public static boolean isFailed(int status) {
        return status == DownloadManagerWrapper.STATUS_FAILED;
    }

    public static boolean isPaused(int status) {
        return status == DownloadManagerWrapper.STATUS_PAUSED;
    }

    public static boolean isSuccessful(int status) {
        return status == DownloadManagerWrapper.STATUS_SUCCESSFUL;
    }

    static boolean isSuccessfulCursor(Cursor cursor) {
        return isSuccessful(getStatusFromCursor(cursor));
    }

    /**
     * Paused counts as active, so isDownloading is true for a paused download.
     */
    public static boolean isActive(int status) {
        return status == DownloadManagerWrapper.STATUS_PENDING
                || status == DownloadManagerWrapper.STATUS_RUNNING
                || status == DownloadManagerWrapper.STATUS_PAUSED;
    }

    private static boolean isActiveCursor(Cursor cursor) {
        return isActive(getStatusFromCursor(cursor));
    }

    /**
     * No record gives a null cursor and so false, and the cursor is closed in every case.
     */
    public static boolean isDownloading(Context context, DownloadManagerWrapper downloadManager, String uri) {
    	Cursor cursor = queryByUrl(context, downloadManager, uri);
        try {
            return isActiveCursor(cursor);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Gives -1 when no record or row exists, and closes the cursor either way.
     */
    public static int getStatus(Context context, DownloadManagerWrapper downloadManager, String uri) {
        Cursor cursor = queryByUrl(context, downloadManager, uri);
        try {
            return getStatusFromCursor(cursor);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Moves a finished file from the temp folder to its final path and returns that path. Paths
     * outside the temp folder come back unchanged, and null means the rename failed.
     */
    private static String resolveFinalPath(Context context, String tempPath, long downloadId) {
        String finalPath = restoreFinalPath(tempPath);
        if (!tempPath.equals(finalPath)) {
            if (finalPath != null) {
                File tempFile = new File(tempPath);
                File finalFile = new File(finalPath);
                // If the temp file is gone, nothing is moved but the final path is still returned,
                // so the caller checks that the file exists.
                if (tempFile.exists()) {
                    // An existing file at the final path is deleted so the rename can take its
                    // place.
                    if (finalFile.exists())
                        finalFile.delete();
                    if (!tempFile.renameTo(finalFile))
                        return null;
                    tempFile.delete();
                    DownloadManagerWrapper.getInstance(context.getApplicationContext()).setDownloadTitle(finalPath, downloadId);
                }
                tempPath = finalPath;
            }
        }
        return tempPath;
    }

    static String getLocalPath(Cursor cursor) {
        String result = null;
        if (cursor == null)
            return result;
        String filenameUri = cursor.getString(cursor.getColumnIndex(DownloadManagerWrapper.COLUMN_LOCAL_URI));
        if (filenameUri != null) {
            Uri uri = Uri.parse(filenameUri);
            result = Uri.decode(uri.getEncodedPath());
        }
        return result;
    }
}
