package com.android.launcher2;

/**
 * Runs once the password is right: closes the password view and opens the hidden apps' folder,
 * made on first use.
 */
class PendingRunnable implements Runnable {
    final HideAppsView owner;

    PendingRunnable(HideAppsView view) {
        owner = view;
    }

    public void run() {
        owner.close();
        FolderInfo folder = Launcher.findHiddenAppsFolder();
        if (folder == null) {
            folder = owner.createItem(owner.getContext());
        }
        if (folder.folderView == null) {
            // The folder is on no screen: it gets an icon of its own for the folder view to open from.
            owner.launcher.createItemView(null, folder);
        }
        owner.launcher.openFolder(folder, null);
    }
}
