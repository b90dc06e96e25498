package com.android.launcher2;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Drives a view's translation, scale and alpha from one animated fraction. Alpha and position can
 * each use their own interpolator.
 */
class ViewTweenUpdater implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final DragLayer dragLayer;
    final Interpolator alphaInterpolator;
    final Interpolator positionInterpolator;
    final View view;
    final float startX;
    final float endX;
    final float startY;
    final float endY;
    final float startScale;
    final float endScale;
    final float alphaDelta;
    final float startAlpha;

    /**
     * Argument order: start and end X, start and end Y, start and end scale, then end alpha and
     * start alpha.
     */
    ViewTweenUpdater(DragLayer layer, Interpolator interpolator, Interpolator interpolator1, View view, float f, float f1, float f2, float f3, float f4, float f5, float f6, float f7) {
        this.dragLayer = layer;
        this.alphaInterpolator = interpolator;
        this.positionInterpolator = interpolator1;
        this.view = view;
        this.startX = f;
        this.endX = f1;
        this.startY = f2;
        this.endY = f3;
        this.startScale = f4;
        this.endScale = f5;
        this.alphaDelta = f6;
        this.startAlpha = f7;
    }

    @Override
    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator) {
        float f;
        float interpolator;
        // The animated value must be a Float. A null interpolator means the raw fraction is used.
        float f1 = (Float) animator.getAnimatedValue();
        if (this.alphaInterpolator == null) {
            f = f1;
        } else {
            f = this.alphaInterpolator.getInterpolation(f1);
        }

        if (this.positionInterpolator == null) {
            interpolator = f1;
        } else {
            interpolator = this.positionInterpolator.getInterpolation(f1);
        }

        this.view.setTranslationX(((this.endX - this.startX) * interpolator) + this.startX);
        this.view.setTranslationY(((this.endY - this.startY) * interpolator) + this.startY);
        // Scale uses the raw fraction, not either interpolator. With start 1.2, end 1.0 and
        // fraction 0.5, scale is 1.1.
        this.view.setScaleX(((this.startScale - this.endScale) * (1F - f1)) + this.endScale);
        this.view.setScaleY(((this.startScale - this.endScale) * (1F - f1)) + this.endScale);
        // Blends from startAlpha at 0 to alphaDelta at 1, so alphaDelta is the final alpha.
        this.view.setAlpha((this.alphaDelta * f) + ((1F - f) * this.startAlpha));
    }
}
