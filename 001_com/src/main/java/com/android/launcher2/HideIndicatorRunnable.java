/*
 * Runnable that removes the background drawable of the delete zone's indicator panel when run.
 */
package com.android.launcher2;

class HideIndicatorRunnable
        implements Runnable {
    final DeleteZone zone;

    HideIndicatorRunnable(DeleteZone deleteZone) {
        zone = deleteZone;
    }

    @Override
    public void run() {
        zone.indicatePanel.setBackgroundDrawable(null);
    }
}
