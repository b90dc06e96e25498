package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

class DeleteZoneShowListener extends e {
    final DeleteZone deleteZone;

    DeleteZoneShowListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    /**
     * Resets the trash icon, then runs any pending action. pendingAction is not cleared here.
     */
    public void c(F animator) {
        this.deleteZone.resetTrashIcon(true);
        if (this.deleteZone.pendingAction != null) {
            this.deleteZone.pendingAction.run();
        }
    }
}
