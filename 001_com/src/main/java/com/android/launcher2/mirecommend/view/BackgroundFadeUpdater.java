/*
 * Drives one animation in two phases from a single animated value: up to 1 it shrinks the
 * launcher's screen content, above 1 it fades in this view's background.
 */
package com.android.launcher2.mirecommend.view;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * 控制屏幕缩放和背景透明度的更新器，数值不超过1时缩放屏幕内容，超过1时调整背景透明度
 */
class BackgroundFadeUpdater implements ValueAnimator.AnimatorUpdateListener {

    final MiRecommendView recommendView;

    BackgroundFadeUpdater(MiRecommendView view) {
        recommendView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float)((ValueAnimator)animation).getAnimatedValue();
        Drawable dim = recommendView.getBackground();
        int bgAlpha = 0;
        if(value <= 1f) {
            // Linear blend from 1 at value 0 to 0.8 at value 1, e.g. value 0.5 gives scale 0.9.
            float scaleFactor = 0.8f * value + 1f - value;
            recommendView.launcher.getScreenContentView().setScaleX(scaleFactor);
            recommendView.launcher.getScreenContentView().setScaleY(scaleFactor);
        }else {
            if (recommendView.isOpen) { }
            // Maps 1 to 1.9 onto alpha 0 to 255, e.g. value 1.45 gives 127.
            bgAlpha = (int)((value - 1f) / 0.9f * 255);
        }
        if(dim != null) dim.setAlpha(bgAlpha);
    }

}
