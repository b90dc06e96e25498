/*
 * Animates the current container out from the anchor icon as the value rises to 1. It scales up
 * from startScale and moves from the anchor's centre back to its resting place. It stays hidden
 * until the value passes 0.3.
 */
package com.android.launcher2.mirecommend.view;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.common.library.util.DeviceUtils;

/**
 * 容器缩放、位移动画更新器，容器从图标中心位置缩放展开并移回原位，同时逐渐显现
 */
class ScaleTranslateUpdater implements ValueAnimator.AnimatorUpdateListener {

    final MiRecommendView recommendView;

    ScaleTranslateUpdater(MiRecommendView view) {
        recommendView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float)((ValueAnimator)animation).getAnimatedValue();
        // Scale runs from startScale to 1, times baseScale; e.g. startScale 0.2 at value 0.5 gives
        // 0.6 times baseScale.
        float scaleFactor = (recommendView.startScale + value * (1f - recommendView.startScale)) * recommendView.baseScale;
        recommendView.currentContainer.setScaleX(scaleFactor);
        recommendView.currentContainer.setScaleY(scaleFactor);
        float translationX = (recommendView.anchorRect.centerX() - recommendView.centerX) * (1 - value);
        float translationY = (recommendView.anchorRect.centerY() - DeviceUtils.getScreenHeight() / 2) * (1 - value);
        recommendView.currentContainer.setTranslationX(translationX);
        recommendView.currentContainer.setTranslationY(translationY);
        // Hidden up to 0.3, then the alpha jumps to the value itself.
        if(value > 0.3f) {
            recommendView.currentContainer.setAlpha(value);
        }else {
            recommendView.currentContainer.setAlpha(0f);
        }
    }

}
