/*
 * Handler-driven loop that splits a total distance into a number of steps, posts one step every
 * delayMs, reports each nonzero increment to a ProgressAnimator and finally calls onComplete with
 * the total.
 */
package com.android.thememanager.util;

import android.os.Handler;
import android.os.Message;

class MoveHandler extends Handler {
    final ProgressAnimator listener;
    final int delayMs;
    private int stepCounter = 0;
    final int steps;
    final int total;

    MoveHandler(ProgressAnimator progressAnimator, int total, int steps, int delayMs) {
        this.listener = progressAnimator;
        this.total = total;
        this.steps = steps;
        this.delayMs = delayMs;
    }

    public void handleMessage(Message msg) {
        int currentAnimationDistance;
        // Skip steps that would not move by a whole unit
        do {
            this.stepCounter++;
            // The increment is total*k/steps minus total*(k-1)/steps, so the increments add up to
            // exactly total. E.g. total 3, steps 10: steps 1 to 3 give 0 and are skipped, and step
            // 4 gives 1.
            currentAnimationDistance = (this.total * this.stepCounter) / this.steps;
            currentAnimationDistance -= ((this.stepCounter - 1) * this.total) / this.steps;
        } while (currentAnimationDistance == 0 && this.stepCounter < this.steps);
        // True only on the message after the last step has been reported, so onComplete comes one
        // delay after the final onMove.
        if (this.stepCounter > this.steps) {
            this.listener.onComplete(this.total);
        } else {
            if (currentAnimationDistance != 0) {
                this.listener.onMove(currentAnimationDistance);
            }
            // Each message schedules the next one; the chain stops only on the onComplete branch.
            sendEmptyMessageDelayed(0, (long) this.delayMs);
        }
    }
}
