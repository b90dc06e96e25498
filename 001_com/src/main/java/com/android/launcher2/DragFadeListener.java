/*
 * Each frame sets the drag view's scale to the animated value, and its alpha follows how far that
 * scale has moved from fromScale toward toScale.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * Shrinks a drag view that goes away and fades it out as it shrinks.
 */
class DragFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView dragView;
    final float toScale;
    final float fromScale;

    DragFadeListener(DragView dragView, float toScale, float fromScale) {
        this.dragView = dragView;
        this.toScale = toScale;
        this.fromScale = fromScale;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = ((Float) animation.getAnimatedValue()).floatValue();
        dragView.setScaleX(scale);
        dragView.setScaleY(scale);
        // The alpha is 1 at fromScale and 0 at toScale: going from 1.0 to 0.5, a scale of 0.75
        // gives 0.5.
        dragView.setAlpha((scale - toScale) / (fromScale - toScale));
    }
}
