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
        owner.launcher.openFolder(folder, null);
    }
}
