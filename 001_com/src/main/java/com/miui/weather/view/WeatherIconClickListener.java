package com.miui.weather.view;

import android.view.View;

class WeatherIconClickListener implements View.OnClickListener {
    final WeatherTrendAndCitySelectedView view;

    WeatherIconClickListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Switches to trend mode; ignored while a switch runs (mSwitching) or when already in mode 1.
        if (!view.mSwitching) {
            if(view.mMode!=1) {
                view.mSwitching = true;
                view.switchMode(1);
            }
        }
    }

}
