/*
 * Forwards slider offset changes to the wallpaper view, which moves its centre page by that offset
 * and completion flag.
 */
package com.android.thememanager;

import com.android.thememanager.view.ScrollCallback;

class WallpaperSliderListener implements ScrollCallback {
  final WallpaperDetailActivity activity;

  WallpaperSliderListener(WallpaperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOffsetChanged(float offset, boolean completed) {
    activity.wallpaperView.moveCenterPage(offset, completed);
  }
}
