/*
 * Moves the overlay's active panel between the gadget icon's rectangle and full size at screen
 * centre. One 0-to-1 value drives it, run forward on open and backward on close.
 */
package com.android.launcher2.mirecommend.view;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.common.library.util.DeviceUtils;

class ContentScaleUpdateListener implements AnimatorUpdateListener {
    final MiRecommendView miRecommendView;

    ContentScaleUpdateListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float progress_zero2one = ((Float) animator.getAnimatedValue()).floatValue();

        // Scale runs from startScale up to 1, times scale; startScale 0.2 at progress 0.5 gives
        // 0.6 when scale is 1.
        float scale = (this.miRecommendView.startScale + (1f - this.miRecommendView.startScale) * progress_zero2one) * this.miRecommendView.scale;

        this.miRecommendView.activeView.setScaleX(scale);
        this.miRecommendView.activeView.setScaleY(scale);

        // At 0 the panel's centre sits on the icon's centre; this offset shrinks linearly to none
        // at 1.
        float x = (this.miRecommendView.originRect.centerX() - this.miRecommendView.pivotX) * (1f - progress_zero2one);
        float y = (this.miRecommendView.originRect.centerY() - DeviceUtils.getScreenHeight() / 2) * (1f - progress_zero2one);
        this.miRecommendView.activeView.setTranslationX(x);
        this.miRecommendView.activeView.setTranslationY(y);

        // The panel stays invisible for the first 30 percent, then takes the progress as alpha,
        // jumping straight to about 0.3.
        if (progress_zero2one > 0.3f) {
            this.miRecommendView.activeView.setAlpha(progress_zero2one);
        } else {
            this.miRecommendView.activeView.setAlpha(0);
        }
    }
}
