/*
 * When run, asks the launcher to remove the folder icon of the listener it was built with.
 */
package com.android.launcher2;

class AnimationEndPostRunnable implements Runnable {
    final FolderIconAnimationListener listener;

    AnimationEndPostRunnable(FolderIconAnimationListener folderIconAnimationListener) {
        this.listener = folderIconAnimationListener;
    }

    public void run() {
        this.listener.folderIcon.mLauncher.removeFolderIcon(this.listener.folderIcon);
    }
}
