/*
 * When the preview pager moves to a new index, asks the activity to load the previews around that
 * index.
 */
package com.android.thememanager.activity;

import miui.mihome.resourcebrowser.view.IndexChangeListener;

class WeatherPageChangeListener implements IndexChangeListener {
   final WeatherWallpaperDetailActivity activity;

   WeatherPageChangeListener(WeatherWallpaperDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onIndexChanged(int index) {
      this.activity.loadPreviewsAround(index);
   }
}
