package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.a.A;
import com.actionbarsherlock.internal.nineoldandroids.a.u;

class DeleteZoneAlphaListener implements A {
    final DeleteZone deleteZone;

    DeleteZoneAlphaListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    /**
     * Copies the animator's current Integer value onto the top mask's alpha. It fails if topMask
     * is null.
     */
    public void a(u animator) {
        this.deleteZone.topMask.setAlpha(((Integer) animator.getAnimatedValue()).intValue());
    }
}
