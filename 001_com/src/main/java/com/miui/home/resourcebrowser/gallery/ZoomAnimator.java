/*
 * Animates a zoom linearly by reposting itself to the view's handler, and each frame sets the
 * scale from the time elapsed since startTime.
 */
package com.miui.home.resourcebrowser.gallery;

class ZoomAnimator implements Runnable{
    final ZoomableImageView view;
    final float duration;
    final long startTime;
    final float startScale;
    final float deltaScale;
    final float focusX;
    final float focusY;


    ZoomAnimator(ZoomableImageView view, float duration, long startTime, float startScale, float deltaScale, float focusX, float focusY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public void run() {
        final long now = System.currentTimeMillis();
        final float currentMs = Math.min(duration, now - startTime);
        // deltaScale is a per-millisecond step. Starting at 1 with 0.01 per ms, 150 ms elapsed
        // gives 2.5. Elapsed time is capped at duration, so the last frame lands exactly on the
        // target scale.
        final float target = startScale + (deltaScale * currentMs);
        view.zoomToPoint(target, focusX, focusY);

        if (currentMs < duration) {
            view.mHandler.post(this);
        }
    }
}
