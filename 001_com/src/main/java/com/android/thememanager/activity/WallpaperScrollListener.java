/*
 * Forwards each scroll offset change to the activity's wallpaperView and passes the animate flag
 * unchanged, so the wallpaper preview pans with the offset.
 */
package com.android.thememanager.activity;

import com.android.thememanager.view.ScrollOffsetListener;

class WallpaperScrollListener implements ScrollOffsetListener {
   final WallpaperDetailActivity activity;

   WallpaperScrollListener(WallpaperDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScrollOffsetChanged(float offset, boolean animate) {
      this.activity.wallpaperView.setScrollOffset(offset, animate);
   }
}
