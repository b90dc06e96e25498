/*
 * Moves the delete zone's uninstall dialog to each animated offset. At offset 0 it clears the
 * dialog's icon and runs the pending action if one is set.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class DeleteZoneFadeListener implements AnimatorUpdateListener {
    final DeleteZone deleteZone;

    DeleteZoneFadeListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        int intValue = ((Integer) animator.getAnimatedValue()).intValue();
        this.deleteZone.uninstallDialog.setOffset(intValue);
        // Runs only on a frame whose value is exactly 0, and the icon is cleared before the action
        // runs.
        if (intValue == 0) {
            this.deleteZone.uninstallDialog.getIcon().setIconDrawable(null, null);
            if (this.deleteZone.pendingAction != null) {
                this.deleteZone.pendingAction.run();
            }
        }
    }
}
