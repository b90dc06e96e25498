/*
 * Click handler that forwards any click to the weather wallpaper detail activity's showMenu,
 * whichever view was clicked.
 */
package com.android.thememanager.activity;

import android.view.View;

class WeatherMenuClickListener implements View.OnClickListener {
    final WeatherWallpaperDetailActivity activity;

    WeatherMenuClickListener(WeatherWallpaperDetailActivity weatherWallpaperDetailActivity) {
        this.activity = weatherWallpaperDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showMenu();
    }
}
