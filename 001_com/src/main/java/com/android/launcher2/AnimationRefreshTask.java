/*
 * Starts an asynchronous weather load for the first stored city, passing 6 and the force flag,
 * with a WeatherCityCallback receiving the result; nothing is loaded when the city list is null or
 * empty.
 */
package com.android.launcher2;

import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;

import java.util.List;

class AnimationRefreshTask implements Runnable {
    final boolean force;
    final WeatherBackground weather;

    AnimationRefreshTask(final WeatherBackground background, boolean force) {
        weather = background;
        this.force = force;
    }

    public void run() {
        List<CityInfo> cities = WeatherAndCityDataManager.getAllCities(weather.getContext());
        // Only the first city's code is used, whatever the list size.
        if (cities != null && cities.size() > 0) {
            WeatherAndCityDataManager.loadWeatherAsync(weather.getContext(), ((CityInfo) cities.get(0)).cityCode, 6, force, new WeatherCityCallback(this));
        }
    }
}
