/*
 * Reacts to WallpaperLoader results for the detail activity. A successful download or decode of a
 * path that belongs to a visible page refreshes the previews. Failures show a toast only when they
 * concern the current resource's preview or meta file.
 */
package com.android.thememanager.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.util.ResourceDownloadListener;

class WallpaperDownloadCallback implements ResourceDownloadListener {
    final WallpaperDetailActivity activity;
    
    WallpaperDownloadCallback(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDownloadComplete(boolean success, String path, String typeIndex) {
        // The current resource's preview URL identifies the download that completes its full
        // preview.
        boolean isPreviewFinished = TextUtils.equals(typeIndex, activity.getPreviewUrl(activity.resource));
        if (success) {
            if (activity.isCurrentResource(path)) {
                activity.refreshPreviews();
            }
            // If the button still shows the downloading text when the preview arrives, it is
            // tapped on the user's behalf so its click listener can continue.
            if (isPreviewFinished && activity.downloadButton.getText().equals(activity.getString(R.string.resource_downloading))) {
                activity.downloadButton.performClick();
            }
        } else {
            if (isPreviewFinished) {
                Toast.makeText(activity, R.string.online_no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDecodeComplete(boolean success, String path, String typeIndex) {
        if (success) {
            if (activity.isCurrentResource(path)) {
                activity.refreshPreviews();
            }
        } else {
            // Decode errors are reported only for the current model's meta file, not for
            // neighbouring pages.
            if (TextUtils.equals(activity.resourceModel.getMetaPath(), path)) {
                Toast.makeText(activity, R.string.wallpaper_decoded_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
