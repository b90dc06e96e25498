/*
 * Runnable that reads the saved weather cities and, if there are any, asks the data manager to
 * load weather asynchronously for the first city. Results go to a WeatherRefreshCallback built on
 * this task; a null or empty list does nothing.
 */
package com.android.launcher2;

import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;

import java.util.List;

class WeatherRefreshTask implements Runnable {
    final WeatherBackground weatherData;

    WeatherRefreshTask(WeatherBackground weatherBackground) {
        this.weatherData = weatherBackground;
    }

    public void run() {
        List<CityInfo> selectedCities = WeatherAndCityDataManager.getAllCities(weatherData.getContext());
        if (selectedCities != null && selectedCities.size() > 0) {
            WeatherAndCityDataManager.loadWeatherAsync(weatherData.getContext(), selectedCities.get(0).cityCode, 6, false, new WeatherRefreshCallback(this));
        }
    }
}
