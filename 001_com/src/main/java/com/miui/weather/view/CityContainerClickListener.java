package com.miui.weather.view;

import android.view.View;

class CityContainerClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView view;

    CityContainerClickListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Switches to city mode; ignored while a switch runs (mSwitching) or when already in mode 2.
        if (!view.mSwitching) {
            if(view.mMode!=2) {
                view.mSwitching = true;
                view.switchMode(2);
            }
        }
    }
}
