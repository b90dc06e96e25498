/*
 * One scroll step during a drag: while scrolling is on and no folder is open, it scrolls the touch
 * handler and reposts the owner's scrollTask after 800 ms.
 */
package com.android.launcher2;

class ScrollRunnable implements Runnable {

    final DragController owner;
    private int direction;

    ScrollRunnable(DragController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no touch handler, the loop stops without reposting.
        if (owner.touchHandler == null) {
            return;
        }
        if (owner.scrolling && !owner.mLauncher.isFolderOpened()) {
            // Direction 0 scrolls left; any other value scrolls right.
            if (direction == 0) {
                owner.touchHandler.onScrollLeft();
            } else {
                owner.touchHandler.onScrollRight();
            }
            owner.pending = 0;
            owner.mHandler.postDelayed(owner.scrollTask, 800);
        }
    }

    void setDirection(int dir) {
        direction = dir;
    }
}
