/*
 * Runnable that empties the delete zone's trash view of its image and background drawables and
 * drops its stored transition.
 */
package com.android.launcher2;

class ClearDragIconRunnable implements Runnable {
    final DeleteZone deleteZone;

    ClearDragIconRunnable(DeleteZone zone) {
        this.deleteZone = zone;
    }

    @Override
    public void run() {
        this.deleteZone.trashView.setImageDrawable(null);
        this.deleteZone.trashView.setBackgroundDrawable(null);
        this.deleteZone.transition = null;
    }
}
