/*
 * Runnable that clears the delete zone's indicatePanel background by setting a null drawable when
 * it runs.
 */
package com.android.launcher2;

class BackgroundClearTask implements Runnable {

    final DeleteZone zone;

    BackgroundClearTask(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void run() {
        zone.indicatePanel.setBackgroundDrawable(null);
    }
}
