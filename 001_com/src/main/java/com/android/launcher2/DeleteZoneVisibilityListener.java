/*
 * When the animation ends, makes the delete zone INVISIBLE unless it is deleting, in which case
 * the zone keeps its visibility; start and repeat events are ignored.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class DeleteZoneVisibilityListener implements Animation.AnimationListener {
    final DeleteZone deleteZone;

    DeleteZoneVisibilityListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!this.deleteZone.isDeleting) {
            this.deleteZone.setVisibility(View.INVISIBLE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
