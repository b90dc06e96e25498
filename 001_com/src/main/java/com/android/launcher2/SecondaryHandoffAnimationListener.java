/*
 * Passes animation start and end events on to the secondary listener from the paged view's
 * handoff, when both exist. The end also reports the handoff as over.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class SecondaryHandoffAnimationListener implements Animation.AnimationListener {

    final PagedView owner;

    SecondaryHandoffAnimationListener(PagedView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.handoff != null) {
            Animation.AnimationListener l = owner.handoff.getSecondaryHandoffListener();
            if (l != null) {
                l.onAnimationStart(animation);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no action
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The secondary listener is fetched again here rather than kept from start, so the current
        // handoff is the one used.
        if (owner.handoff != null) {
            Animation.AnimationListener l = owner.handoff.getSecondaryHandoffListener();
            if (l != null) {
                l.onAnimationEnd(animation);
            }
        }
        // Runs even with no handoff or no secondary listener, so the paged view always learns the
        // handoff ended.
        owner.onHandoffEnd();
    }

}
