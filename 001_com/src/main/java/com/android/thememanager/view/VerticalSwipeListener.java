/*
 * Drives WallpaperView between its unflipped and flipped framing. Each step moves the viewport's
 * top and bottom by delta in opposite directions and resizes the centre page to fit. Completion
 * toggles flipped and resets the pages.
 */
package com.android.thememanager.view;

import com.android.thememanager.util.ProgressAnimator;

class VerticalSwipeListener extends ProgressAnimator {
    final WallpaperView view;

    VerticalSwipeListener(WallpaperView view) {
        this.view = view;
    }

    @Override
    public void onMove(int delta) {
        this.view.viewport.top += delta;
        this.view.viewport.bottom -= delta;
        int height = this.view.screenHeight;
        int width = this.view.screenWidth;
        int vh = this.view.viewport.height();
        // The centre page keeps the viewport's aspect ratio at full screen height and is centred
        // horizontally. Example: on a 1080x1920 screen with a 1080x1600 viewport, the width
        // becomes 1296, so l is -108 and r is 1188.
        int l = (width - ((this.view.viewport.width() * height) / vh)) / 2;
        int r = ((this.view.viewport.width() * height) / vh) + l;
        this.view.centerPage.setBounds(l, 0, r, height);
    }

    @Override
    public void onComplete(int i) {
        boolean flipped;
        WallpaperView wallpaperView = this.view;
        if (this.view.flipped) {
            flipped = false;
        } else {
            flipped = true;
        }
        wallpaperView.flipped = flipped;
        this.view.resetPages();
        this.view.invalidate();
    }
}
