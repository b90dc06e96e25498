/*
 * Runnable that confirms the uninstall dialog held by the given delete zone when run.
 */
package com.android.launcher2;

class ConfirmDeleteRunnable
        implements Runnable {
    final DeleteZone zone;

    ConfirmDeleteRunnable(DeleteZone deletezone) {
        zone = deletezone;
    }

    @Override
    public void run() {
        zone.uninstallDialog.confirm();
    }
}
