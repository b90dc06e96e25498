/*
 * Page listener that maps swipes to wallpaper navigation: left shows the previous resource, right
 * shows the next, and a page reset does nothing.
 */
package com.android.thememanager;

import com.android.thememanager.view.WallpaperPageListener;

class WallpaperDetailCallbackAdapter implements WallpaperPageListener {
    final WallpaperDetailActivity activity;

    WallpaperDetailCallbackAdapter(WallpaperDetailActivity walldetailactivity) {
        activity = walldetailactivity;
    }

    @Override
    public void onPageLeft() {
        activity.showPreviousResource();
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onPageRight() {
        activity.showNextResource();
    }
}
