/*
 * Passes animation start and end events on to the listener that the paged view's handoff supplies,
 * when both exist. At the end it also tells the paged view that the handoff is over.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class HandoffAnimationListener implements Animation.AnimationListener {

    final PagedView owner;

    HandoffAnimationListener(PagedView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.handoff != null) {
            Animation.AnimationListener l = owner.handoff.getHandoffListener();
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
        // The listener is fetched again here rather than kept from start, so the current handoff
        // is the one used.
        if (owner.handoff != null) {
            Animation.AnimationListener l = owner.handoff.getHandoffListener();
            if (l != null) {
                l.onAnimationEnd(animation);
            }
        }
        // Runs even with no handoff or no listener, so the end is always reported.
        owner.onHandoffEnd();
    }

}
