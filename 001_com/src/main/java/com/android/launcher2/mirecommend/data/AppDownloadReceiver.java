/*
 * Listens for the download results of one AppInfo and updates it. Each callback first matches the
 * event to the app by file path or by download id. A failure or cancellation during a download
 * returns the state to 1, notifies listeners and stops listening. A success records the event,
 * marks the package downloaded and starts DelayInstallTask.
 */
package com.android.launcher2.mirecommend.data;

import android.widget.Toast;

import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.home.utils.AppUtils;
import com.miui.home.utils.DownloadHelper;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;

class AppDownloadReceiver extends DownloadReceiver
{

    AppDownloadReceiver(AppInfo appinfo, DownloadHelper downloadhelper)
    {
        super(downloadhelper);
        appInfo = appinfo;
    }

    @Override
    public void onDownloadFailed(String s)
    {
        if (appInfo.filePath.equals(s) && appInfo.isDownloading())
        {
            appInfo.state = 1;
            appInfo.resetDownload();
            Toast.makeText(appInfo.mContext, R.string.download_failed, 0).show();
        }
    }

    @Override
    public void onDownloadCanceled(long l)
    {
        // A cancellation is handled exactly like a failure for this app's file path.
        if (appInfo.downloadId == l && appInfo.isDownloading())
            onDownloadFailed(appInfo.filePath);
    }

    @Override
    public void onDownloadSucceeded(String s)
    {
        if (appInfo.filePath.equals(s))
        {
            ActiveTracker.recordRecommendApp(appInfo.mContext, appInfo.packageName, "download_completed_recommend_app");
            AppUtils.markDownloaded(appInfo.mContext, appInfo.packageName);
            (new DelayInstallTask(this)).execute(new Void[0]);
        }
    }

    final AppInfo appInfo;
}
