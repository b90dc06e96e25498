/*
 * Dialog-button form of the wallpaper delete. Whichever button it is attached to, it removes the
 * current resource from local data and marks its status non-local. It then refreshes the online
 * view, or drops the resource from the list and finishes the activity.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final WallpaperDetailActivity activity;

    DeleteDialogClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mResourceController.getLocalDataManager().removeResource(activity.mResource);
        new miui.mihome.resourcebrowser.model.ResourceWrapper(activity.mResource).getStatus().setLocal(false);
        if (activity.mIsOnline) {
            activity.refreshAfterDelete();
        } else {
            activity.mResourceList.remove(activity.mResource);
            activity.finish();
        }
    }
}
