package com.android.launcher2;

class HideFolderRunnable implements Runnable {
    final FolderCling folderCling;

    HideFolderRunnable(FolderCling folderCling) {
        this.folderCling = folderCling;
    }

    public void run() {
        // 8 is View.GONE, and the background image is then cleared.
        this.folderCling.setVisibility(8);
        this.folderCling.setBackgroundImage(false, null);
    }
}
