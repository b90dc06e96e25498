/*
 * Reports the scroll position to the launcher as fractions.
 */
package com.android.launcher2.upsidescene;

class ScrollIndicatorUpdater implements Runnable {
    final SceneScreen scene;

    ScrollIndicatorUpdater(final SceneScreen scene) {
        this.scene = scene;
    }

    public void run() {
        // Scroll range is the free layout width minus the scene width, e.g. 2160 - 720 = 1440, so
        // scrollX 720 gives 0.5, and page 1 of 4 gives 0.25.
        final int freeWidth = this.scene.scrollableScreen.getFreeWidth() - this.scene.scene.getWidth();
        final float screenXRatio = this.scene.scrollableScreen.getScrollX() / (float) freeWidth;
        final float yRatio = this.scene.scrollableScreen.getCurrentScreen() / (float) this.scene.scrollableScreen.getScreenCount();
        this.scene.launcher.dispatchDragTouchMove(yRatio, 0.0f, screenXRatio, 0.0f);
    }
}
