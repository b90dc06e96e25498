/*
 * When the folder icon's animation ends, posts a runnable to the icon's message queue that asks
 * the launcher to remove the icon, so removal runs after this callback returns.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class FolderIconAnimationListener implements Animation.AnimationListener {
    final FolderIcon folderIcon;

    FolderIconAnimationListener(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.folderIcon.post(new AnimationEndPostRunnable(this));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
