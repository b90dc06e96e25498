/*
 * Weather download callback that holds the update service. onResult has an empty body, so results
 * passed to it have no effect.
 */
package com.miui.weather.service;

import com.miui.weather.model.WeatherCallback;
import com.miui.weather.model.WeatherResult;

/**
 * 天気ダウンロード結果のコールバッククラス
 */
class WeatherInfoCallback implements WeatherCallback {
    final ServiceUpdateWeather service;

    WeatherInfoCallback(ServiceUpdateWeather service) {
        this.service = service;
    }

    @Override
    public void onResult(WeatherResult result) {

    }
}
