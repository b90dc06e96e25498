/*
 * Tweens one view on each animator frame. The animated Float passes through optional alpha and
 * position interpolators, and the results drive translation and alpha between start and end
 * values. When an interpolator is missing, the raw value is used instead. Scale always follows the
 * raw value, not either interpolator.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Interpolator;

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
    final float endAlpha;
    final float startAlpha;

    /**
     * The argument order puts end alpha before start alpha, unlike the X, Y and scale pairs.
     */
    ViewTweenUpdater(DragLayer layer, Interpolator alphaInterpolator, Interpolator positionInterpolator, View view, float startX, float endX, float startY, float endY, float startScale, float endScale, float endAlpha, float startAlpha) {
        this.dragLayer = layer;
        this.alphaInterpolator = alphaInterpolator;
        this.positionInterpolator = positionInterpolator;
        this.view = view;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.startScale = startScale;
        this.endScale = endScale;
        this.endAlpha = endAlpha;
        this.startAlpha = startAlpha;
    }

    @Override
    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator) {
        float alphaFraction;
        float positionFraction;
        // The animator must produce Float values, or this cast throws ClassCastException.
        float fraction = (Float) animator.getAnimatedValue();
        if (this.alphaInterpolator == null) {
            alphaFraction = fraction;
        } else {
            alphaFraction = this.alphaInterpolator.getInterpolation(fraction);
        }

        if (this.positionInterpolator == null) {
            positionFraction = fraction;
        } else {
            positionFraction = this.positionInterpolator.getInterpolation(fraction);
        }

        // Linear interpolation: with startX 10, endX 50 and a position fraction of 0.25, the
        // result is 40 × 0.25 + 10 = 20.
        this.view.setTranslationX(((this.endX - this.startX) * positionFraction) + this.startX);
        this.view.setTranslationY(((this.endY - this.startY) * positionFraction) + this.startY);
        // Gives startScale at fraction 0 and endScale at 1; with start 1, end 0.5 and fraction
        // 0.5, the result is 0.5 × 0.5 + 0.5 = 0.75.
        this.view.setScaleX(((this.startScale - this.endScale) * (1F - fraction)) + this.endScale);
        this.view.setScaleY(((this.startScale - this.endScale) * (1F - fraction)) + this.endScale);
        // Blends from startAlpha at 0 to endAlpha at 1.
        this.view.setAlpha((this.endAlpha * alphaFraction) + ((1F - alphaFraction) * this.startAlpha));
    }
}
