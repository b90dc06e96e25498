/*
 * Download listener for the wallpaper detail activity. When caching or downloading succeeds, it
 * refreshes previews if the path is the selected one. On failure it shows a short toast, but only
 * for the resource on screen.
 */
package com.android.thememanager;

import android.text.TextUtils;
import android.widget.Toast;

import com.miui.mihome2.R;
import miui.mihome.app.resourcebrowser.util.DownloadListener;

class WallpaperDownloadCallback implements DownloadListener {
    final WallpaperDetailActivity activity;

    WallpaperDownloadCallback(WallpaperDetailActivity walldetailactivity) {
        activity = walldetailactivity;
    }

    @Override
    public void onCached(boolean flag, String s, String s1) {
        if (flag) {
            if (activity.isSelectedPath(s)) {
                activity.refreshPreviews2();
            }
        } else if (TextUtils.equals(activity.localPath, s)) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, R.string.wallpaper_decoded_error, 0).show();
        }
    }

    @Override
    public void onDownloaded(boolean flag, String s, String s1) {
        // The third argument is compared with the current resource's download path, so the button
        // click and the toast apply only to the displayed resource.
        boolean flag1 = TextUtils.equals(s1, WallpaperDetailActivity.getDownloadPath(activity.getCurrentResource()));
        if (flag) {
            if (activity.isSelectedPath(s)) {
                activity.refreshPreviews2();
            }
            // If the button still shows the downloading text, its click action is run again now
            // that the download has finished.
            if (flag1 && activity.downloadButton.getText().equals(activity.getString(R.string.resource_downloading))) {
                activity.downloadButton.performClick();
            }
        } else if (flag1) {
            Toast.makeText(activity, R.string.online_no_network, 0).show();
        }
    }
}
