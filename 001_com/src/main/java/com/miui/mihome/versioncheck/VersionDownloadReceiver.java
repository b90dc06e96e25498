/*
 * Handles download callbacks for a single named task and ends the host VersionCheckManager's
 * download. Each outcome clears the host's isDownloading flag and calls finishDownload. It then
 * either shows a failure toast or passes the task to onDownloadCompleted. Failure and success are
 * matched by task name, and cancellation by the host's downloadId.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;

import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class VersionDownloadReceiver extends DownloadUtils.DownloadReceiver {
    final VersionCheckManager host;
    final String taskName;
    final Context context;

    VersionDownloadReceiver(VersionCheckManager manager, DownloadManagerWrapper downloadManagerWrapper, String str, Context context) {
        super(downloadManagerWrapper);
        this.host = manager;
        this.taskName = str;
        this.context = context;
    }

    @Override
    public void onDownloadFailed(String str) {
        // The isDownloading check makes the first failure or cancel clear the flag, so a later
        // callback for the same download does not show the toast again.
        if (this.taskName.equals(str) && this.host.isDownloading) {
            this.host.isDownloading = false;
            this.host.finishDownload(this.context);
            ToastUtils.makeToastRes(this.context, R.string.download_failed, 0).show();
        }
    }

    // A cancelled download of the running task is handled like a failed one.
    @Override
    public void onDownloadCanceled(long j) {
        if (this.host.downloadId == j && this.host.isDownloading) {
            onDownloadFailed(this.taskName);
        }
    }

    @Override
    public void onDownloadSucceeded(String str) {
        // Unlike the failure path, success is accepted even when isDownloading is already false.
        if (this.taskName.equals(str)) {
            this.host.isDownloading = false;
            this.host.finishDownload(this.context);
            this.host.onDownloadCompleted(this.context, this.taskName);
        }
    }
}
