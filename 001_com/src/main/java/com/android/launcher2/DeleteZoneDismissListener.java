package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

class DeleteZoneDismissListener extends e {
    final DeleteZone deleteZone;

    DeleteZoneDismissListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    /**
     * Resets the trash icon with false, where the show listener passes true.
     */
    public void c(F animator) {
        this.deleteZone.resetTrashIcon(false);
    }
}
