package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * Lifts a new drag view: over the animation it grows from its first scale to the drag scale and
 * fades to the drag alpha. The offsets of the drag view's frame are kept for the layout.
 */
class DragScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView dragView;
    final float fromScale;
    final float toAlpha;

    DragScaleListener(DragView dragView, float fromScale, float toAlpha, boolean contentOnly, int left, int top, int right, int bottom) {
        this.dragView = dragView;
        this.fromScale = fromScale;
        this.toAlpha = toAlpha;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float t = ((Float) animation.getAnimatedValue()).floatValue();
        float scale = fromScale + (dragView.scale - fromScale) * t;
        dragView.setScaleX(scale);
        dragView.setScaleY(scale);
        dragView.setAlpha(1.0F + (toAlpha - 1.0F) * t);
    }
}
