/*
 * Confirms deletion of the wallpaper detail activity's current resource. It dismisses the dialog,
 * removes the resource from local data and marks its status non-local. It then refreshes the
 * online view, or removes the resource from the list and closes the activity.
 */
package com.android.thememanager.activity;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;
    final Dialog dialog;

    DeleteConfirmClickListener(WallpaperDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.mResourceController.getLocalDataManager().removeResource(activity.mResource);
        // A fresh wrapper is built only to reach the resource's status and clear its local flag.
        new miui.mihome.resourcebrowser.model.ResourceWrapper(activity.mResource).getStatus().setLocal(false);
        if (activity.mIsOnline) {
            activity.refreshAfterDelete();
        } else {
            activity.mResourceList.remove(activity.mResource);
            activity.finish();
        }
    }
}
