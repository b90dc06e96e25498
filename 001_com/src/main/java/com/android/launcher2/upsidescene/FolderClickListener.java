/*
 * Opens the clicked folder through the scene's launcher; the clicked view must be a FolderIcon
 * whose tag is its FolderInfo, or the casts fail.
 */
package com.android.launcher2.upsidescene;

import android.view.View;

import com.android.launcher2.FolderIcon;
import com.android.launcher2.FolderInfo;

class FolderClickListener implements View.OnClickListener {
    final SpriteView owner;

    FolderClickListener(SpriteView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.scene.getLauncher().openFolder((FolderInfo) v.getTag(), (FolderIcon) v);
    }
}
