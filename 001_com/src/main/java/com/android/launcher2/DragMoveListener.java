/*
 * Each frame moves the drag view's translation, scale and alpha together along straight lines from
 * their start to their end values. All of them use the same animated fraction.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * Moves a dropped drag view from where it stands to its target, scaling and fading it on the way.
 */
class DragMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView dragView;
    final float fromX;
    final float toX;
    final float fromY;
    final float toY;
    final float fromScale;
    final float toScale;
    final float toAlpha;
    final float fromAlpha;

    /**
     * toAlpha comes before fromAlpha here, so callers must pass the two alphas in this order.
     */
    DragMoveListener(DragView dragView, float fromX, float toX, float fromY, float toY, float fromScale, float toScale, float toAlpha, float fromAlpha) {
        this.dragView = dragView;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.toAlpha = toAlpha;
        this.fromAlpha = fromAlpha;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // t is 0 at the start and 1 at the end; for example, fromX 100, toX 300 and t 0.25 give a
        // translation of 150.
        float t = ((Float) animation.getAnimatedValue()).floatValue();
        dragView.setTranslationX(fromX + (toX - fromX) * t);
        dragView.setTranslationY(fromY + (toY - fromY) * t);
        dragView.setScaleX(fromScale + (toScale - fromScale) * t);
        dragView.setScaleY(fromScale + (toScale - fromScale) * t);
        dragView.setAlpha(fromAlpha + (toAlpha - fromAlpha) * t);
    }
}
