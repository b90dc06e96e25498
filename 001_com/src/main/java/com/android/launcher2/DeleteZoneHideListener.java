package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

class DeleteZoneHideListener extends e {
    final DeleteZone deleteZone;

    DeleteZoneHideListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    /**
     * Clears the screen foreground and drops topMask. After this, listeners that write topMask's
     * alpha would hit null.
     */
    public void c(F animator) {
        this.deleteZone.mLauncher.getScreen().setForeground(null);
        this.deleteZone.topMask = null;
    }
}
