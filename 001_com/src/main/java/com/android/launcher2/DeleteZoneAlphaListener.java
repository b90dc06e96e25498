/*
 * Copies each animated Integer value to the delete zone's top mask as its alpha, so the animator's
 * range sets the mask's opacity; a non-Integer value fails the cast.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class DeleteZoneAlphaListener implements AnimatorUpdateListener {
    final DeleteZone deleteZone;

    DeleteZoneAlphaListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        this.deleteZone.topMask.setAlpha(((Integer) animator.getAnimatedValue()).intValue());
    }
}
