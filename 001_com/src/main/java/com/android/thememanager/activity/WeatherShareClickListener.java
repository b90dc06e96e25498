/*
 * A click on the attached view plays the activity's exit animation.
 */
package com.android.thememanager.activity;

import android.view.View;

class WeatherShareClickListener implements View.OnClickListener {
   final WeatherWallpaperDetailActivity activity;

   WeatherShareClickListener(WeatherWallpaperDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.playExitAnimation();
   }
}
