/*
 * When the hide animation ends, clears the launcher screen's foreground and sets the delete zone's
 * top mask to null, which the alpha and translation listeners read each frame.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class DeleteZoneHideListener extends AnimatorListenerAdapter {
    final DeleteZone deleteZone;

    DeleteZoneHideListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationEnd(Animator animator) {
        this.deleteZone.mLauncher.getScreen().setForeground(null);
        this.deleteZone.topMask = null;
    }
}
