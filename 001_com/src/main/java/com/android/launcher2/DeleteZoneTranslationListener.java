/*
 * Each frame shifts the launcher screen and the uninstall dialog by the animated value and fades
 * the top mask in step.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class DeleteZoneTranslationListener implements AnimatorUpdateListener {
    final DeleteZone deleteZone;

    DeleteZoneTranslationListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        int intValue = ((Integer) animator.getAnimatedValue()).intValue();
        this.deleteZone.mLauncher.getScreen().setTranslationY((float) intValue);
        this.deleteZone.uninstallDialog.setOffset(intValue);
        // Alpha is the offset times 255 over the panel height, e.g. 60 of 120 gives 127 after
        // truncation; a zero height throws.
        this.deleteZone.topMask.setAlpha((intValue * 255) / this.deleteZone.indicatePanelHeight);
    }
}
