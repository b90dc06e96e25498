package com.android.launcher2;

import android.view.animation.Animation;

/**
 * Clears the layout's shifting flag when the last shifted child has moved.
 */
class ShiftAnimationEndListener implements Animation.AnimationListener {
    final PagedViewGridLayout layout;

    ShiftAnimationEndListener(PagedViewGridLayout pagedViewGridLayout) {
        this.layout = pagedViewGridLayout;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.layout.shifting = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
