/*
 * Re-applies the scrollable screen's current page by jumping to it, then asks the whole scene to
 * lay out again.
 */
package com.android.launcher2.upsidescene;

class ScreenRefreshRunnable implements Runnable {
    final SceneScreen scene;

    ScreenRefreshRunnable(final SceneScreen scene) {
        this.scene = scene;
    }

    public void run() {
        this.scene.scrollableScreen.jumpToScreen(this.scene.scrollableScreen.getCurrentScreen());
        this.scene.requestLayout();
    }
}
