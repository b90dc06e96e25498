/*
 * Hides the delete zone's editing tips when a view animation ends; start and repeat events are
 * ignored.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class DeleteZoneFadeOutListener implements Animation.AnimationListener {
    final DeleteZone deleteZone;

    DeleteZoneFadeOutListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    /**
     * Nothing happens at start, so the tips stay visible for the whole fade.
     */
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Hides the tips as INVISIBLE, so their layout space is kept.
     */
    public void onAnimationEnd(Animation animation) {
        this.deleteZone.editingTips.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
