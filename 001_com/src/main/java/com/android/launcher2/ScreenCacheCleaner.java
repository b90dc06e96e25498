/*
 * Turns off the drawing caches of every workspace screen and of each screen's cell layout,
 * skipping any index that returns no screen.
 */
package com.android.launcher2;

class ScreenCacheCleaner implements Runnable {
    final Workspace workspace;

    ScreenCacheCleaner(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.workspace.getScreenCount(); i++) {
            CellScreen cellScreen = this.workspace.getScreenAt(i);
            if (cellScreen != null) {
                cellScreen.setDrawingCacheEnabled(false);
                cellScreen.getCellLayout().setDrawingCacheEnabled(false);
            }
        }
    }
}
