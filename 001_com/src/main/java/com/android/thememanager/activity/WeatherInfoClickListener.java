/*
 * Click handler that forwards any click to the weather wallpaper detail activity's toggleInfo,
 * whichever view was clicked.
 */
package com.android.thememanager.activity;

import android.view.View;

class WeatherInfoClickListener implements View.OnClickListener {
    final WeatherWallpaperDetailActivity activity;

    WeatherInfoClickListener(WeatherWallpaperDetailActivity weatherWallpaperDetailActivity) {
        this.activity = weatherWallpaperDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleInfo();
    }
}
