package com.android.thememanager.activity;

import com.android.thememanager.view.PreviewSwipeListener;

/**
 * Forwards swipes to the activity's previous and next navigation. The end of a swipe is ignored.
 */
class WallpaperPreviewCallback implements PreviewSwipeListener {
    final WallpaperDetailActivity activity;
    
    WallpaperPreviewCallback(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPrevious() {
        activity.showPrevious();
    }

    @Override
    public void onNext() {
        activity.showNext();
    }

    @Override
    public void onSwipeEnd() {
        // no op
    }
}
