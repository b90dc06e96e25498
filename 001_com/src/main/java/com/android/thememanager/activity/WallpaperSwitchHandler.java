/*
 * Passes the preview's swipe callbacks to the wallpaper detail activity, which moves to the
 * previous or next resource; the end of a switch needs no action.
 */
package com.android.thememanager.activity;

class WallpaperSwitchHandler implements com.android.thememanager.view.SwitchListener {
    final WallpaperDetailActivity activity;

    WallpaperSwitchHandler(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchPrevious() {
        activity.showPreviousResource();
    }

    @Override
    public void onSwitchNext() {
        activity.showNextResource();
    }

    @Override
    public void onSwitchEnd() {}
}
