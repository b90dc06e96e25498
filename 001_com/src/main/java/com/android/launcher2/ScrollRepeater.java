/*
 * Runnable that moves the drag controller's scroller one step left or right, resets the scroll
 * state to 0 and then reposts the controller's scroll runnable after 800 ms.
 */
package com.android.launcher2;

class ScrollRepeater implements Runnable {
    private int direction;
    final DragController owner;

    ScrollRepeater(DragController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        // With no scroller set, nothing scrolls and nothing is reposted.
        if (this.owner.mDragScroller != null) {
            // Direction 0 scrolls left, and any other value scrolls right.
            if (this.direction == 0) {
                this.owner.mDragScroller.scrollLeft();
            } else {
                this.owner.mDragScroller.scrollRight();
            }
            this.owner.mScrollState = 0;
            this.owner.mHandler.postDelayed(this.owner.mScrollRunnable, 800);
        }
    }

    void setDirection(int direction) {
        this.direction = direction;
    }
}
