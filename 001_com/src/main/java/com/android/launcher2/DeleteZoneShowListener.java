/*
 * When the show animation ends, resets the trash icon with true and only then runs the delete
 * zone's pending action, if one is set.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class DeleteZoneShowListener extends AnimatorListenerAdapter {
    final DeleteZone deleteZone;

    DeleteZoneShowListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationEnd(Animator animator) {
        this.deleteZone.resetTrashIcon(true);
        if (this.deleteZone.pendingAction != null) {
            this.deleteZone.pendingAction.run();
        }
    }
}
