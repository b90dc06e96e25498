/*
 * Runnable that scrolls an edge-scroll workspace one step in the chosen direction and then resets
 * that workspace's edge-scroll state to 0.
 */
package com.android.launcher2;

public class DirectionalScrollTask implements Runnable {

    final EdgeScrollWorkspace target;
    private int direction;
    DirectionalScrollTask(EdgeScrollWorkspace target) {
        this.target = target;
    }
    @Override
    public void run() {
        // Direction 0 scrolls left; any other value scrolls right.
        if (direction == 0) {
            target.onScrollLeft();
        } else {
            target.onScrollRight();
        }
        target.edgeScrollState = 0;
    }

    public void setDirection(int mDirection) {
        direction = mDirection;
    }

}
