/*
 * Listens to a FlipLayout's flip animation. At start it makes the first six child images fully
 * opaque. At end it restores their resting alpha, clears their animations and rebinds the layout
 * around the pending index.
 */
package com.android.launcher2.gadget;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

class FlipAnimationListener implements AnimationListener {
    final FlipLayout flipLayout;

    FlipAnimationListener(FlipLayout flipLayout) {
        this.flipLayout = flipLayout;
    }

    public void onAnimationEnd(Animation animation) {
        for (int i = 0; i < 6; i++) {
            ImageView view = (ImageView) flipLayout.getChildAt(i);
            // Children go in pairs, so i / 2 picks one factor for each pair; a factor of 0.5 gives
            // alpha 127.
            int alpha = (int) (255f * FlipLayout.sChildAlphas[i / 2]);
            view.setAlpha(alpha);
            view.clearAnimation();
        }
        // The step is read before bindCurrent runs; going from 3 to 4 gives 1, so the next item
        // bound is 5.
        int items = flipLayout.pendingIndex - flipLayout.currentIndex;
        flipLayout.bindCurrent(flipLayout.pendingIndex);
        flipLayout.bindNext(items + flipLayout.pendingIndex);
        flipLayout.pendingIndex = -1;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        for (int i = 0; i < 6; i++) {
            ((ImageView) flipLayout.getChildAt(i)).setAlpha(255);
        }
    }
}
