/*
 * Handles wallpaper file events for the detail activity. A successful download or decode whose
 * path belongs to the current resource refreshes the preview. A failure shows a toast only when it
 * concerns the resource on screen.
 */
package com.android.thememanager.activity;

import android.text.TextUtils;

class WallpaperDownloadListener implements miui.mihome.resourcebrowser.util.ResourceFileListener {
    final WallpaperDetailActivity activity;

    WallpaperDownloadListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadFinished(boolean success, String path, String id) {
        // Downloads are matched by resource id, so a download of another resource neither clicks
        // the button nor shows a toast.
        boolean isCurrent = TextUtils.equals(id, activity.getResourceId(activity.mResource));
        if (success) {
            if (activity.isCurrentResourcePath(path)) {
                activity.refreshPreview();
            }
            // If the button still shows the downloading text for this resource, it is clicked
            // again so its action runs now that the download has succeeded.
            if (isCurrent && activity.mOperationButton.getText()
                    .equals(activity.getString(com.miui.mihome2.R.string.resource_downloading))) {
                activity.mOperationButton.performClick();
            }
        } else if (isCurrent) {
            com.xiaomi.common.library.widget.ToastHelper
                    .makeText(activity, com.miui.mihome2.R.string.online_no_network, 0).show();
        }
    }

    @Override
    public void onDecodeFinished(boolean success, String path, String id) {
        if (success) {
            if (activity.isCurrentResourcePath(path)) {
                activity.refreshPreview();
            }
        } else if (TextUtils.equals(activity.mDisplayResource.getMetaPath(), path)) {
            com.xiaomi.common.library.widget.ToastHelper
                    .makeText(activity, com.miui.mihome2.R.string.wallpaper_decoded_error, 0).show();
        }
    }
}
