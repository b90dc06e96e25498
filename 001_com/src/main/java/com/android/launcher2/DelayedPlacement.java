package com.android.launcher2;

/**
 * Moves the drag view's registration point to (x, y) some frames after the touch, so that the
 * views of a multiple drag trail one another.
 */
class DelayedPlacement implements Runnable {
    final DragView dragView;
    final int x;
    final int y;

    DelayedPlacement(DragView dragView, int x, int y) {
        this.dragView = dragView;
        this.x = x;
        this.y = y;
    }

    public void run() {
        dragView.setTranslationX(x - dragView.registrationX);
        dragView.setTranslationY(y - dragView.registrationY);
    }
}
