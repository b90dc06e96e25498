/*
 * Download receiver tied to one preset app. A failure for its download id or APK path stops the
 * download, shows the icon idle and shows a failure toast. Success for its path records the
 * completion and starts a delayed load task.
 */
package com.android.launcher2;

import android.widget.Toast;

import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class PresetAppDownloadReceiver extends DownloadReceiver {

    final PresetAppInfo widgetInfo;

    PresetAppDownloadReceiver(PresetAppInfo widgetinfo, DownloadManagerWrapper wrapper) {
        super(wrapper);
        widgetInfo = widgetinfo;
    }

    @Override
    public void handleFailedId(long id) {
        // A failure reported by id counts only while downloading, and it is routed through the
        // path check using the app's own apkPath.
        if (widgetInfo.downloadId == id && widgetInfo.isDownloading) {
            handleFailedPath(widgetInfo.apkPath);
        }
    }

    @Override
    public void handleFailedPath(String path) {
        if (widgetInfo.apkPath.equals(path) && widgetInfo.isDownloading) {
            widgetInfo.isDownloading = false;
            widgetInfo.presetAppIcon.showIdle();
            ToastUtils.makeToastRes(widgetInfo.launcher, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleSuccessPath(String path) {
        // Success is matched by path alone, without checking isDownloading.
        if (widgetInfo.apkPath.equals(path)) {
            ActiveTracker.recordPresetApp(widgetInfo.launcher, widgetInfo.getPackageName(), "download_completed_preset_app");
            new DelayedLoadTask(this).execute(new Void[0]);
        }
    }
}
