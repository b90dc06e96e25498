/*
 * Empty handler. Setting it makes the panel container clickable, so its taps never reach the
 * overlay's close-on-touch.
 */
package com.miui.weather.view;

import android.view.View;

class TrendContainerClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView view;

    TrendContainerClickListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }

}
