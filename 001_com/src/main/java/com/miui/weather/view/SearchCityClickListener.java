/*
 * Empty click handler tied to its owner view, used where a click must be absorbed without any
 * action.
 */
package com.miui.weather.view;

import android.view.View;

class SearchCityClickListener implements View.OnClickListener {

    final WeatherTrendAndCitySelectedView owner;

    SearchCityClickListener(WeatherTrendAndCitySelectedView view) {
        owner = view;
    }
    
    public void onClick(View v) {
        // Prevent background clicking
    }
}
