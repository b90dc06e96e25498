/*
 * Base class for animating a progress value: start splits the total into 10 steps 5 ms apart
 * through a MoveHandler, which calls onMove, then onComplete.
 */
package com.android.thememanager.util;

public abstract class ProgressAnimator {
    public void onComplete(int i) {
    }

    public abstract void onMove(int i);

    public void start(int total) {
        startAnimation(total, 10, 5);
    }

    public void startAnimation(int total, int steps, int delayMs) {
        new MoveHandler(this, total, steps, delayMs).sendEmptyMessage(0);
    }
}
