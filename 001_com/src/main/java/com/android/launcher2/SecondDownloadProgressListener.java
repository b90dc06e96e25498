/*
 * Download observer that passes progress for one shortcut widget's download to that widget's icon
 * as a wave fraction.
 */
package com.android.launcher2;

import android.content.Context;

import com.miui.home.resourcebrowser.util.DownloadObserver;
import com.miui.home.util.DownloadManagerWrapper;

class SecondDownloadProgressListener extends DownloadObserver {
    final ShortcutWidgetInfo widgetInfo;

    SecondDownloadProgressListener(ShortcutWidgetInfo widgetinfo, Context ctx, DownloadManagerWrapper wrapper) {
        super(ctx, wrapper);
        widgetInfo = widgetinfo;
    }

    @Override
    public void onProgress(int current, int max, long manager) {
        // Only ids equal to widgetInfo.downloadProgress update the icon; current 50 of max 200
        // gives 0.25.
        if (manager == widgetInfo.downloadProgress) {
            widgetInfo.presetIcon.setWaveProgress((float)current / (float)max);
        }
    }
}
