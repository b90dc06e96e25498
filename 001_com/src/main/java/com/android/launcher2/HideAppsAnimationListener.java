package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Clears the password state and hides the panel once its animation finishes.
 */
class HideAppsAnimationListener implements Animation.AnimationListener {
    final HideAppsView owner;

    HideAppsAnimationListener(final HideAppsView view) {
        owner = view;
    }

    /**
     * The typed text and the stored password are both cleared, and then either the guide page or
     * the container is set to GONE, whichever was showing.
     */
    public void onAnimationEnd(Animation animation) {
        owner.entering = false;
        owner.passwordEdit.setText(null);
        owner.password = null;
        if (owner.showingGuide) {
            owner.guidePage.setVisibility(View.GONE);
        } else {
            owner.mContainer.setVisibility(View.GONE);
        }
        owner.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // Stays true until onAnimationEnd runs.
        owner.entering = true;
    }
}
