/*
 * Handles messages with what 1, as ScreenPreloader posts them. It reads the screen number from the
 * "index" extra and refreshes that CellScreen's shortcuts, skipping a null screen view.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class WorkspaceHandler extends Handler {
    final Workspace workspace;

    WorkspaceHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int index = msg.getData().getInt("index");
            CellScreen cellScreen = (CellScreen) this.workspace.getScreenView(index);
            if (cellScreen != null) {
                cellScreen.refreshShortcuts();
            }
        }
    }
}
