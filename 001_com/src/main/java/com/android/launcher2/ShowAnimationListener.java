package com.android.launcher2;

import android.view.animation.Animation;

/**
 * Ends the entering state once the password view has slid in, and raises the keyboard.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final HideAppsView owner;

    ShowAnimationListener(HideAppsView view) {
        owner = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        owner.entering = false;
        owner.focusPasswordField();
    }
}
