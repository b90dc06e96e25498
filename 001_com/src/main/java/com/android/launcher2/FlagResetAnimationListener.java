/*
 * Clears the paged grid layout's animating flag when a view animation ends; start and repeat
 * events do nothing.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class FlagResetAnimationListener implements Animation.AnimationListener {
    final PagedGridLayout layout;

    FlagResetAnimationListener(PagedGridLayout pagedGridLayout) {
        this.layout = pagedGridLayout;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.layout.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
