package com.android.launcher2;

/**
 * Posted by scheduleCheckWorkspace after the model has added or removed items: each screen's
 * delete button follows again whether the screen is empty.
 */
class CheckWorkspaceRunnable implements Runnable {
    final Launcher launcher;

    CheckWorkspaceRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            CellScreen screen = workspace.getScreenAt(i);
            if (screen != null) {
                screen.updateDeleteButton();
            }
        }
    }
}
