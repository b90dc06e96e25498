/*
 * Folder info whose setTitle also copies the new title to the widget of the owner's sprite, which
 * must be a SpannedItem with a widget holder.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;

import com.android.launcher2.FolderInfo;

class TitleChangeListener extends FolderInfo {
    final SpriteView owner;

    TitleChangeListener(SpriteView owner) {
        this.owner = owner;
    }

    public void setTitle(CharSequence title, Context context) {
        super.setTitle(title, context);
        ((SpannedItem) this.owner.sprite).getWidget().setTitle(title.toString());
    }
}
