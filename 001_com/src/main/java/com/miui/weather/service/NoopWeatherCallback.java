/*
 * Implements WeatherCallback for the update service with an onResult that ignores every result.
 */
package com.miui.weather.service;

import com.miui.weather.model.WeatherCallback;
import com.miui.weather.model.WeatherResult;

class NoopWeatherCallback implements WeatherCallback {

    final ServiceUpdateWeather owner;

    NoopWeatherCallback(ServiceUpdateWeather serviceUpdateWeather) {
        this.owner = serviceUpdateWeather;
    }

    @Override
    public void onResult(WeatherResult result) { }
}
