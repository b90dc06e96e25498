/*
 * Empty handler. Setting it makes the search panel clickable, so taps there don't close the
 * overlay.
 */
package com.miui.weather.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView view;

    SearchClickListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {            
    }

}
