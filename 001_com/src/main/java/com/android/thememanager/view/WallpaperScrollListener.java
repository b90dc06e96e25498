package com.android.thememanager.view;

/**
 * HorizontalSwipeListener reports here which page ended centred after a snap.
 */
public interface WallpaperScrollListener {
    void onCenterShown();

    void onLeftPageShown();

    void onRightPageShown();
}
