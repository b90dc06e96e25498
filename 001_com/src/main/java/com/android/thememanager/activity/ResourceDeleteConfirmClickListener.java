/*
 * Click handler for a delete confirmation. It dismisses the dialog, deletes the activity's current
 * resource through the local controller and clears the resource's local flag.
 */
package com.android.thememanager.activity;

import android.app.Dialog;
import android.view.View;

import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

class ResourceDeleteConfirmClickListener
    implements android.view.View.OnClickListener {
    ResourceDeleteConfirmClickListener(WallpaperPopupAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.owner.activity.resourceController.getLocalController()
            .deleteResource(this.owner.activity.resource);
        new ResourceStatusResolver(this.owner.activity.resource).getStatus().setLocal(false);
        // A resource opened from the online list stays on screen and only refreshes its loading
        // state. Otherwise it is removed from the current group and the activity finishes.
        if (this.owner.activity.fromOnline) {
            this.owner.activity.updateLoadingState();
        }
        else {
            this.owner.activity.currentGroup.remove(this.owner.activity.resource);
            this.owner.activity.finish();
        }
    }

    final Dialog dialog;
    final WallpaperPopupAdapter owner;
}
