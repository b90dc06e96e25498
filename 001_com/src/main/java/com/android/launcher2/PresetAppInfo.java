/*
 * Shortcut for a preset app that is downloaded and installed on demand. A click runs onAppClicked,
 * which calls setup before startDownload. setup fixes apkPath and wires a download receiver and a
 * progress observer, and it must come first, because the download methods read the launcher,
 * downloadDatabase and downloadManager it sets. install hands the finished apk to a root installer
 * or to the package installer, and writeToValues persists the package and the URL.
 */
package com.android.launcher2;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.miui.home.util.CrashReporter;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.home.config.StorageUtils;
import com.miui.home.resourcebrowser.util.DownloadObserver;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.mihome.RootTaskManager;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.net.URI;
import java.util.Date;

class PresetAppInfo extends ShortcutInfo {
    static String TAG = "MiHomeLog-PresetAppInfo";

    /**
     * Null until setup runs.
     */
    Launcher launcher;
    public PresetAppIcon presetAppIcon;

    /**
     * Where the apk is fetched from; writeToValues also saves it as the item's uri.
     */
    public String downloadUrl = null;
    public String description = null;
    String appUrl = null;

    /** 预置应用下载到手机上时的完整路径. */
    String apkPath = null;

    boolean isDownloading = false;
    boolean isDownloaded = false;

    /**
     * -1 means no known download; startDownload and cancelDownload both test for it.
     */
    long downloadId = -1;
    /**
     * Holds what observeDownload returned; startDownload sets it to -1 before each attempt.
     */
    long downloadedLength;

    /**
     * The shared download manager wrapper. The receiver and progress observer below are created by
     * initDownload and torn down by releaseDownload.
     */
    protected DownloadManagerWrapper downloadDatabase;
    protected DownloadReceiver downloadReceiver;
    protected DownloadObserver downloadManager;

    /**
     * Derives apkPath from the package name, then rebuilds download tracking. The download methods
     * depend on this having run.
     */
    void setup(final PresetAppIcon presetAppIcon, Launcher launcher) {
        this.launcher = launcher;
        this.presetAppIcon = presetAppIcon;
        apkPath = PresetAppFiles.getPresetApkPath(getPackageName());
        initDownload();
    }    

    void initDownload() {
        // Dropping the earlier receiver and observer first keeps repeated setup calls from leaving
        // old listeners registered.
        releaseDownload();
        downloadDatabase = DownloadManagerWrapper.getInstance(this.launcher);

        downloadReceiver = new PresetAppDownloadReceiver(this, downloadDatabase);
        downloadReceiver.startListening(this.launcher);

        downloadManager = new DownloadProgressListener(this, this.launcher, downloadDatabase);

        // If a download for this apk path is already running, tracking resumes: the id is looked
        // up from the path and the URL is observed again.
        if (isDownloadRunning()) {
            isDownloaded = false;
            isDownloading = true;
            downloadId = DownloadUtils.findDownloadId(this.launcher, apkPath);
            downloadedLength = downloadManager.observeDownload(downloadUrl);
        }
    }

    /**
     * Stops and discards the receiver and the observer. Nulling the fields makes a second call a
     * no-op.
     */
    final void releaseDownload() {
        if (downloadReceiver != null) {
            downloadReceiver.stopListening(this.launcher);
            downloadReceiver = null;
        }

        if (downloadManager != null) {
            downloadManager.stopObserving();
            downloadManager = null;
        }
    }

    /**
     * With root access, RootTaskManager installs the apk directly. Without it, the package
     * installer activity opens on the file with the apk MIME type.
     */
    public void install(Launcher launcher) {
        if (RootTaskManager.getInstance().checkRootAccess()) {
            RootTaskManager.getInstance().installPackage(apkPath);
        } else {
            Uri uri = Uri.fromFile(new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            launcher.startActivity(intent);
        }
    }

    /**
     * A missing network or SD card shows a toast and returns without queuing anything.
     */
    private void startDownload() {
        if (!CrashReporter.isNetworkAvailable(this.launcher)) {
            Toast toast = Toast.makeText(this.launcher, R.string.online_no_network, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (!StorageUtils.isSdCardAvailable()) {
            Toast.makeText(this.launcher, R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }

        downloadedLength = -1;
        // The URL is parsed only to validate it, and the enqueue still uses the original
        // downloadUrl string. A parse failure has already shown its own toast.
        URI uri = parseDownloadUri(downloadUrl);
        if (uri != null) {
            downloadId = DownloadUtils.enqueueDownload(this.launcher, downloadDatabase, downloadUrl, apkPath, title.toString(), null, false);
            // enqueueDownload returns -1 when nothing was queued; in that case the icon and flags
            // keep their state.
            if (downloadId != -1) {
                isDownloading = true;
                presetAppIcon.showDownloading();
                downloadedLength = downloadManager.observeDownload(downloadUrl);
            }
        }
    }

    /**
     * The message uses the description when one is set, and otherwise a generic notice naming the
     * title. Confirm goes to PresetAppClickListener, give-up to NoOpClickListener, and key events
     * to BlockKeyListener.
     */
    public void showDownloadDialog(PresetAppIcon launcherApp,Launcher launcher) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(launcher);
        dialogBuilder.setIcon(loadIcon(launcher, launcher.getModel()));
        dialogBuilder.setTitle(title);

        String notifyMessage;
        if (TextUtils.isEmpty(description)) {
            notifyMessage = launcher.getString(R.string.preset_app_download_notify, title);
        } else {
            notifyMessage = launcher.getString(R.string.preset_app_download_description, description);
        }
        dialogBuilder.setMessage(notifyMessage);

        dialogBuilder.setOnKeyListener(new BlockKeyListener(this));
        dialogBuilder.setNegativeButton(launcher.getString(R.string.give_up_action), new NoOpClickListener(this));
        dialogBuilder.setPositiveButton(launcher.getString(R.string.confirm), new PresetAppClickListener(this, launcherApp, launcher));

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    public boolean isDownloadRunning() {
        return DownloadUtils.isDownloading(launcher.getApplicationContext(), downloadDatabase, apkPath);
    }

    /**
     * A file older than 24 hours (86,400,000 ms) is deleted and reported not fresh, as is a
     * missing file. For example, a file modified 25 hours ago is removed and false is returned.
     */
    public boolean isApkFresh() {
        boolean fresh = false;
        File file = new File(apkPath);
        if (file.exists()) {
            long lastModify = file.lastModified();
            long now = new Date().getTime();
            if ((now - lastModify) > 24 * 60 * 60 * 1000) {
                file.delete();
            } else {
                fresh = true;
            }
        }
        return fresh;
    }

    /**
     * Runs setup again with the clicked icon on each click so tracking is current, then starts the
     * download and reports it asynchronously.
     */
    public void onAppClicked(PresetAppIcon launcherApp, Launcher launcher) {
        setup(launcherApp,launcher);
        startDownload();
        NetworkUtils.reportPresetAppAsync(launcher, getPackageName(), "download_preset_app");
    }

    /**
     * URL-decodes the string, splits it with WebAddress, and moves a trailing fragment and then a
     * query out of the path so URI receives each part separately. For example, /a.apk?v=2#x gives
     * fragment x, query v=2 and path /a.apk. Any exception, including a null string, yields null
     * plus an invalid-URL toast.
     */
    private URI parseDownloadUri(String uriString) {
        URI uri = null;
        try {
            String completeUri = new String(URLUtil.decode(uriString.getBytes()));
            com.miui.home.downloadmanager2.base.WebAddress uriObj =
                    new com.miui.home.downloadmanager2.base.WebAddress(completeUri);
            String path = uriObj.mPath;
            String query = null;
            String fragment = null;
            if (path.length() > 0) {
                int index = path.lastIndexOf('#');
                if (index != -1) {
                    fragment = path.substring(index + 1);
                    path = path.substring(0, index);
                }
                index = path.lastIndexOf('?');
                if (index != -1) {
                    query = path.substring(index + 1);
                    path = path.substring(0, index);
                }
            }
            uri = new URI(uriObj.mScheme, uriObj.mAuthInfo, uriObj.mHost,
                    uriObj.mPort, path, query, fragment);
        } catch (Exception e) {
            uri = null;
            Toast.makeText(launcher, launcher.getString(R.string.invalid_url)
                    + uriString, Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    /**
     * With an id of -1 nothing is removed.
     */
    public void cancelDownload() {
        if (downloadId != -1) {
           downloadDatabase.remove(downloadId);
        }
    }

    /**
     * Adds the package name as iconPackage and the download URL as uri to the columns written by
     * the shortcut.
     */
    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);

        values.put("iconPackage", getPackageName());
        values.put("uri", downloadUrl);
    }
}
