/*
 * Runnable that removes the delete zone's trash icon image by setting a null drawable when it
 * runs.
 */
package com.android.launcher2;

class IconClearTask implements Runnable {

    final DeleteZone zone;

    IconClearTask(DeleteZone zone) {
        this.zone = zone;
    }

    @Override
    public void run() {
        zone.trashIcon.setImageDrawable(null);
    }
}
