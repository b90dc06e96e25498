/*
 * One frame of a linear zoom animation. Each run zooms the owner to startValue plus velocity times
 * the elapsed milliseconds, around (targetX, targetY), and reposts itself on the owner's handler
 * until duration has passed.
 */
package com.miui.home.resourcebrowser.gallery;

class ScrollAnimationStep implements Runnable {
    final float targetX;
    final float targetY;
    final float duration;
    final long startTime;
    final float startValue;
    final float velocity;
    final ScrollAnimator owner;

    ScrollAnimationStep(ScrollAnimator scrollAnimator, float duration, long startTime,
                        float startValue, float velocity, float targetX, float targetY) {
        owner = scrollAnimator;
        this.duration = duration;
        this.startTime = startTime;
        this.startValue = startValue;
        this.velocity = velocity;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        float elapsed = duration;
        // Capping elapsed at duration puts the final frame exactly on the end value. For example,
        // start 1, velocity 0.002 per ms and duration 500 end at zoom 2.
        elapsed = Math.min(elapsed, now - startTime);
        float value = startValue + velocity * elapsed;
        owner.zoomTo(value, targetX, targetY);
        if (elapsed < duration) {
            owner.mHandler.post(this);
        }
    }
}
