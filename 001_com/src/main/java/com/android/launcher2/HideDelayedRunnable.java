/*
 * Runnable that clears the delete zone's trash icon image when run.
 */
package com.android.launcher2;

class HideDelayedRunnable
        implements Runnable {
    final DeleteZone zone;

    HideDelayedRunnable(DeleteZone deleteZone) {
        zone = deleteZone;
    }

    @Override
    public void run() {
        zone.trashIcon.setImageDrawable(null);
    }
}
