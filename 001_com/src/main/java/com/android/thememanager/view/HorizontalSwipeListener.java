/*
 * Drives a horizontal page swipe in WallpaperView. Each animation step shifts the viewport
 * sideways and redraws. On completion, the viewport's left edge tells which page is in view, the
 * scroll listener is told, and the pages are reset.
 */
package com.android.thememanager.view;

import com.android.thememanager.util.ProgressAnimator;

class HorizontalSwipeListener extends ProgressAnimator {
    final WallpaperView view;

    HorizontalSwipeListener(WallpaperView view) {
        this.view = view;
    }

    @Override
    public void onMove(int delta) {
        this.view.viewport.left += delta;
        this.view.viewport.right += delta;
        this.view.invalidate();
    }

    @Override
    public void onComplete(int i) {
        // A left edge below zero reports the right page, above zero the left page, and exactly
        // zero the centre page. resetPages then rebuilds the viewport at its rest position.
        if (this.view.viewport.left < 0) {
            if (this.view.scrollListener != null) {
                this.view.scrollListener.onRightPageShown();
            }
        } else if (this.view.viewport.left > 0) {
            if (this.view.scrollListener != null) {
                this.view.scrollListener.onLeftPageShown();
            }
        } else if (this.view.scrollListener != null) {
            this.view.scrollListener.onCenterShown();
        }
        this.view.resetPages();
        this.view.invalidate();
    }
}
