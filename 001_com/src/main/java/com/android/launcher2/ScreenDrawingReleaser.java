/*
 * Outside overview mode, clears the editing drawables of every workspace screen. In overview mode
 * it does nothing and leaves them in place.
 */
package com.android.launcher2;

class ScreenDrawingReleaser implements Runnable {
    final Workspace workspace;
    ScreenDrawingReleaser(Workspace workspace) { this.workspace = workspace; }
    public void run()
    {
        if (!this.workspace.isOverviewMode())
            for (int i = 0; i < this.workspace.getScreenCount(); i++) {
                CellScreen cellScreen = this.workspace.getScreenAt(i);
                if (cellScreen != null)
                    cellScreen.clearEditingDrawables();
            }
    }
}
