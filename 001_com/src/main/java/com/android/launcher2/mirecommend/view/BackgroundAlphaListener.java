/*
 * Drives two effects from one animated value between 0 and 1.9. Up to 1 it shrinks the launcher's
 * screen content, and above 1 it fades in the overlay's background. MiRecommendView runs it
 * forward on open and backward on close.
 */
package com.android.launcher2.mirecommend.view;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class BackgroundAlphaListener implements AnimatorUpdateListener {
    final MiRecommendView miRecommendView;

    BackgroundAlphaListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float progress = ((Float) animator.getAnimatedValue()).floatValue();
        int backgroundAlpha = 0;
        Drawable background = miRecommendView.getBackground();

        if (progress <= 1) {
            // Scale falls linearly from 1 to 0.8, so progress 0.5 gives 0.9; the background alpha
            // stays 0 in this phase.
            float f = progress;
            // ScreenContent缩放动画
            float scaleValue = 0.8f * f + 1 - f;
            miRecommendView.launcher.getScreenContent().setScaleX(scaleValue);
            miRecommendView.launcher.getScreenContent().setScaleY(scaleValue);
        } else {
            float f = progress - 1;
            if (miRecommendView.isOpen) {
            }
            // Alpha climbs from 0 to 255 over the last 0.9: progress 1.45 gives f 0.45 and alpha
            // 127.
            backgroundAlpha = (int) ((f / 0.9f) * 255);
        }

        if (background != null) {
            background.setAlpha(backgroundAlpha);
        }
    }
}
