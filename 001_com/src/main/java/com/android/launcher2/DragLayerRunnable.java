/*
 * Runnable wrapper that lets the DragLayer's performDeferredUpdate be posted to run later.
 */
package com.android.launcher2;

class DragLayerRunnable implements Runnable {
    final DragLayer dragLayer;

    DragLayerRunnable(DragLayer owner) {
        this.dragLayer = owner;
    }

    @Override
    public void run() {
        this.dragLayer.performDeferredUpdate();
    }
}
