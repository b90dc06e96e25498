/*
 * Runs on the UI thread after the background load. It fills the header with the city name, icon,
 * temperature and description from the first forecast entry. It then plays the enter animation for
 * the panel mMode selects, and in mode 1 draws the trend chart 200 ms later.
 */
package com.miui.weather.view;

import android.view.View;

import com.miui.weather.model.WeatherData;

/**
 *  Class ShowWeatherTask is a runnable Task which is used to show the 
 * UI (show trend view and city details information)
 */
class ShowWeatherTask implements Runnable {
    final WeatherTrendAndCitySelectedView view;

    ShowWeatherTask(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Without forecast data the header keeps its layout defaults, but the view is still shown
        // and animated in.
        if (view.mWeather != null && view.mWeather.forecastList != null && !view.mWeather.forecastList.isEmpty()) {
            // Only a current city with sortIndex 1 shows the location icon. Otherwise the icon
            // keeps its space but is invisible.
            if (view.mCurrentCity != null && view.mCurrentCity.sortIndex == 1) {
                view.mAutoLocationIcon.setVisibility(View.VISIBLE);
            } else {
                view.mAutoLocationIcon.setVisibility(View.INVISIBLE);
            }
            if (view.mCityName != null) {
                view.mCityText.setText(view.mCityName);
            } else {
                view.mCityText.setVisibility(View.INVISIBLE);
            }
            WeatherData currentData = view.mWeather.forecastList.get(0);
            String currentTemp = currentData.getTempDisplay();
            String currentWeather = currentData.description;
            view.setWeatherIcon(currentData.weatherType);
            if (currentTemp != null) {
                view.mTemperatureText.setText(currentTemp);
            } else {
                view.mTemperatureText.setVisibility(View.INVISIBLE);
            }

            if (currentWeather != null) {
                view.mWeatherText.setText(currentWeather);
            } else {
                view.mWeatherText.setVisibility(View.INVISIBLE);
            }
        }

        view.mWeatherAndCityView.setVisibility(View.VISIBLE);
        // Rebuilt on each show, because it depends on the icon's current screen position and the
        // widget location.
        view.prepareEnterAnimation();
        switch (view.mMode) {
            case 1:
                view.mCityManager.setVisibility(View.INVISIBLE);
                view.mTrendContainer.setVisibility(View.VISIBLE);
                // The 300 ms enter set and the chart start, delayed by 200 ms, overlap.
                view.mTrendAndHotCityContainer.startAnimation(view.mEnterSet);
                if(view.mMode == 1){
                    view.postDelayed(new TrendShowTask(this), 200);
                }
                break;
            case 2:
                view.mCityManager.setVisibility(View.VISIBLE);
                view.mTrendContainer.setVisibility(View.INVISIBLE);
                view.mTrendAndHotCityContainer.startAnimation(view.mEnterCitySet);
                if(view.mMode == 1){
                    view.postDelayed(new TrendShowRetryTask(this), 200);
                }
                break;
        }
    }
}
