/*
 * Hides the folder overlay and clears its background image when run, so no image is kept for the
 * hidden overlay.
 */
package com.android.launcher2;

import android.view.View;

class HideFolderRunnable implements Runnable {
    final FolderCling folderCling;

    HideFolderRunnable(FolderCling folderCling) {
        this.folderCling = folderCling;
    }

    public void run() {
        // The background image is then cleared.
        this.folderCling.setVisibility(View.GONE);
        this.folderCling.setBackgroundImage(false, null);
    }
}
