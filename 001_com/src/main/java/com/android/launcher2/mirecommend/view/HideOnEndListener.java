/*
 * Removes the recommendation view from the launcher's drag layer when an animation ends while the
 * view is marked as closing.
 */
package com.android.launcher2.mirecommend.view;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 动画回调时，若recommendView处于关闭状态，则将其从视图层中移除
 */
class HideOnEndListener extends AnimatorListenerAdapter {

    final MiRecommendView recommendView;

    HideOnEndListener(MiRecommendView view) {
        recommendView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (recommendView.isClosing) recommendView.launcher.getDragLayer().removeView(recommendView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled close animation still detaches the view, so it is not left on screen.
        onAnimationEnd(animation);
    }

}
