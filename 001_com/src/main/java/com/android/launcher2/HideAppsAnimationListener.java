package com.android.launcher2;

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
     * the container is set to GONE (8), whichever was showing.
     */
    public void onAnimationEnd(Animation animation) {
        owner.entering = false;
        owner.passwordEdit.setText(null);
        owner.password = null;
        if (owner.showingGuide) {
            owner.guidePage.setVisibility(8);
        } else {
            owner.mContainer.setVisibility(8);
        }
        owner.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // Stays true until onAnimationEnd runs.
        owner.entering = true;
    }
}
