/*
 * Animation listener for the error bar that acts only when an animation ends.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class ErrorBarAnimationListener implements Animation.AnimationListener {

    final ErrorBar bar;

    ErrorBarAnimationListener(ErrorBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Marks the bar hidden and dims the window only when the launcher reports mode 7 and
        // bar.animating is false; in every other case the end is ignored.
        if (7 == bar.mLauncher.getMode() && !bar.animating) {
            bar.barVisible = false;
            bar.mLauncher.setWindowDim(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no action
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no action
    }
}
