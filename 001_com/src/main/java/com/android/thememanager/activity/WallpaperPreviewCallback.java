/*
 * Links page changes in WallpaperView to the detail activity. Showing the left page moves to the
 * previous resource, showing the right page moves to the next, and returning to the center does
 * nothing.
 */
package com.android.thememanager.activity;

import com.android.thememanager.view.WallpaperScrollListener;

class WallpaperPreviewCallback implements WallpaperScrollListener {
    final WallpaperDetailActivity activity;
    
    WallpaperPreviewCallback(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLeftPageShown() {
        activity.showPrevious();
    }

    @Override
    public void onRightPageShown() {
        activity.showNext();
    }

    @Override
    public void onCenterShown() {
        // no op
    }
}
