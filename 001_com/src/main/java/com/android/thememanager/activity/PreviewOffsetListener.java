/*
 * Forwards each offset change, with its flag, to the wallpaper detail activity's preview view as
 * its scroll offset.
 */
package com.android.thememanager.activity;

class PreviewOffsetListener implements com.android.thememanager.view.OffsetListener {
    final WallpaperDetailActivity activity;

    PreviewOffsetListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(float offset, boolean flag) {
        activity.mPreviewView.setScrollOffset(offset, flag);
    }
}
