/*
 * When its animation ends, resets the delete zone's trash icon with false, where the show listener
 * passes true at the end of its animation.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class DeleteZoneDismissListener extends AnimatorListenerAdapter {
    final DeleteZone deleteZone;

    DeleteZoneDismissListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationEnd(Animator animator) {
        this.deleteZone.resetTrashIcon(false);
    }
}
