/*
 * Download observer that forwards progress for one preset app's download to that app's icon as a
 * fraction.
 */
package com.android.launcher2;

import android.content.Context;

import com.miui.home.resourcebrowser.util.DownloadObserver;
import com.miui.home.util.DownloadManagerWrapper;

class DownloadProgressListener extends DownloadObserver {
    final PresetAppInfo widgetInfo;

    DownloadProgressListener(PresetAppInfo widgetinfo, Context ctx, DownloadManagerWrapper wrapper) {
        super(ctx, wrapper);
        widgetInfo = widgetinfo;
    }

    @Override
    public void onProgress(int current, int max, long manager) {
        // Only reports whose id equals widgetInfo.downloadedLength update the icon; for example,
        // current 30 of max 120 sets progress 0.25.
        if(manager == widgetInfo.downloadedLength) {
            widgetInfo.presetAppIcon.setProgress((float)current / (float)max);
        }
    }
}
