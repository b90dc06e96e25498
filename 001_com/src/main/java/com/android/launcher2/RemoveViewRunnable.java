/*
 * Runnable that, when run, removes its drag view from that view's own window manager.
 */
package com.android.launcher2;

class RemoveViewRunnable implements Runnable {
    final DragView dragView;

    RemoveViewRunnable(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void run() {
        this.dragView.mWindowManager.removeView(this.dragView);
    }
}
