/*
 * Takes the recommendation overlay off the drag layer when its shared open/close animator stops,
 * but only if that stop ends a close.
 */
package com.android.launcher2.mirecommend.view;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;

class CloseAnimatorListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
    final MiRecommendView miRecommendView;

    CloseAnimatorListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The same animator also runs the open animation, so isClosing tells the two apart.
        if (this.miRecommendView.isClosing) {
            this.miRecommendView.launcher.getDragLayer().removeView(miRecommendView);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled close still removes the view.
        onAnimationEnd(animator);
    }
}
