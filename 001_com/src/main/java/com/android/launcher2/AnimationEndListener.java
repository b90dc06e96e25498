/*
 * Animation listener whose only effect is to clear the animating flag of the CellGridLayout passed
 * in when an animation ends; start and repeat events are ignored.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final CellGridLayout pagedView;

    AnimationEndListener(CellGridLayout view) {
        this.pagedView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.pagedView.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
