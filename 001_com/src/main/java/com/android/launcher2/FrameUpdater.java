/*
 * Runs one frame of a ToggleAnimator. It turns elapsed time into progress, reports the new and old
 * values to the listener and reposts itself until the duration has passed. It then signals
 * completion and clears the running flag.
 */
package com.android.launcher2;

import android.os.SystemClock;

class FrameUpdater implements Runnable {
    final ToggleAnimator animator;

    FrameUpdater(ToggleAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        float currentValue = 1.0f;
        long startTime = this.animator.startTime;
        long currentTime = SystemClock.uptimeMillis() - startTime;
        int duration = this.animator.mDuration;
        float value = ((float) currentTime) / duration;
        if (!this.animator.target) {
            // With target false, progress runs backwards: 100 ms into a 300 ms run gives 1 - 0.333
            // = 0.667.
            value = 1.0f - value;
        }
        // Clamps progress to [0, 1], and above 1 the 1.0 default is kept.
        if (!(value > 1.0f)) {
            currentValue = value < 0.0f ? 0.0f : value;
        }
        float old = this.animator.mValue;
        this.animator.mValue = currentValue;
        this.animator.listener.onValueChanged(currentValue, old);
        // next frame on a 33 ms grid measured from the start time
        long nextFrame = ((int) (currentTime / 33) + 1) * 33;
        // For example, at 100 ms elapsed, 100/33 = 3 and (3+1)*33 = 132, so the next run is at
        // start + 132 ms of uptime.
        nextFrame += startTime;
        if (currentTime < duration) {
            this.animator.mHandler.postAtTime(this, nextFrame);
        }
        if (currentTime >= duration) {
            this.animator.listener.onAnimationFinished();
            this.animator.mRunning = false;
        }
    }
}
