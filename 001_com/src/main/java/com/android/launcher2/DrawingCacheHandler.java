/*
 * Handler on the workspace that acts only on messages whose what is 1, reading the screen index
 * from the message bundle under the key "index".
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

// Builds the drawing caches of the children of the screen at the requested index
class DrawingCacheHandler extends Handler {
    final Workspace workspace;

    DrawingCacheHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            int i = message.getData().getInt("index");
            CellScreen cellScreen = (CellScreen) this.workspace.getScreenView(i);
            // An index that no longer maps to a screen is ignored.
            if (cellScreen != null) {
                int childCount = cellScreen.getCellLayout().getChildCount();
                for (int j = 0; j < childCount; j++) {
                    // Passing true builds an auto-scaled cache. The returned bitmap is discarded,
                    // because only the side effect of filling each child's cache matters.
                    cellScreen.getCellLayout().getChildAt(j).getDrawingCache(true);
                }
            }
        }
    }
}
