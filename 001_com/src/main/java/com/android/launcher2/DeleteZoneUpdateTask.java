/*
 * Runnable that, when run, confirms the delete zone's uninstallDialog by calling its onConfirm.
 */
package com.android.launcher2;

class DeleteZoneUpdateTask implements Runnable {

    final DeleteZone zone;

    DeleteZoneUpdateTask(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void run() {
        zone.uninstallDialog.onConfirm();
    }
}
