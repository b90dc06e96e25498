/*
 * Defers the drag layer's wallpaper-offset update until this task is run.
 */
package com.android.launcher2;

class DragLayerUpdateRunnable implements Runnable {
    final DragLayer dragLayer;

    DragLayerUpdateRunnable(DragLayer layer) {            
        this.dragLayer = layer;
    }

    @Override
    public void run() {
        this.dragLayer.applyWallpaperOffset();
    }
}
