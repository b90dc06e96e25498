/*
 * DialogInterface button handler that ignores which button was pressed. It deletes the activity's
 * resource through the local controller and clears the resource's local status flag.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

class ResourceDeleteDialogListener
    implements android.content.DialogInterface.OnClickListener {
    ResourceDeleteDialogListener(WallpaperPopupAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.owner.activity.resourceController.getLocalController()
            .deleteResource(this.owner.activity.resource);
        new ResourceStatusResolver(this.owner.activity.resource).getStatus().setLocal(false);
        // Online resources keep the screen open with refreshed state; the others leave the current
        // group and the activity finishes.
        if (this.owner.activity.fromOnline) {
            this.owner.activity.updateLoadingState();
        }
        else {
            this.owner.activity.currentGroup.remove(this.owner.activity.resource);
            this.owner.activity.finish();
        }
    }

    final WallpaperPopupAdapter owner;
}
