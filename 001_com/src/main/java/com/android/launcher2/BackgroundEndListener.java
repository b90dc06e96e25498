package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * At the end of the background fade: raises the keyboard when the view opened, drops the
 * captured background when it closed.
 */
class BackgroundEndListener extends AnimatorListenerAdapter {
    final HideAppsView owner;

    BackgroundEndListener(HideAppsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.visible) {
            owner.focusPasswordField();
        } else {
            owner.setBackgroundDrawable(null);
        }
    }
}
