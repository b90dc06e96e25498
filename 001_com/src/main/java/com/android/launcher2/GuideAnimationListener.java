package com.android.launcher2;

import android.view.animation.Animation;

/**
 * Ends the entering state once the guide page has faded in.
 */
class GuideAnimationListener implements Animation.AnimationListener {
    final HideAppsView owner;

    GuideAnimationListener(HideAppsView view) {
        owner = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        owner.entering = false;
    }
}
