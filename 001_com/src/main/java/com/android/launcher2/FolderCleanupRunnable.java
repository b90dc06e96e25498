/*
 * Closes the open folder with animation, then removes the folder's icon when an item was being
 * dragged, the folder now holds no items and the launcher is not in multi-select mode.
 */
package com.android.launcher2;

class FolderCleanupRunnable implements Runnable {
    final FolderCling folderCling;

    FolderCleanupRunnable(FolderCling folderCling) {
        this.folderCling = folderCling;
    }

    public void run() {
        this.folderCling.launcher.closeFolderAnimated();
        FolderInfo folderInfo = this.folderCling.folder.getFolderInfo();
        ShortcutInfo shortcutInfo = this.folderCling.folder.getDraggedItem();
        // An empty folder keeps its icon when nothing was dragged or multi-select is active.
        if (shortcutInfo != null && folderInfo.count() == 0 && !this.folderCling.launcher.isMultiSelectMode()) {
            this.folderCling.launcher.removeFolderIcon(folderInfo.getFolderIcon());
        }
    }
}
