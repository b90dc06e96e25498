/*
 * A weather callback bound to a service that accepts each weather result and discards it, leaving
 * no side effects.
 */
package com.miui.weather.service;

import com.miui.weather.model.WeatherCallback;
import com.miui.weather.model.WeatherInfo;

class WeatherListener implements WeatherCallback {
    final ServiceUpdateWeather mService;

    WeatherListener(ServiceUpdateWeather service) {
        mService = service;
    }

    @Override
    public void onWeatherResult(WeatherInfo condition) {
        // do nothing.
    }
}
