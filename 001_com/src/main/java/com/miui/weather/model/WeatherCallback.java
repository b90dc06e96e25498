/*
 * Receives the WeatherResult when WeatherLoadTask finishes, on the UI thread.
 */
package com.miui.weather.model;

public interface WeatherCallback {
    void onResult(WeatherResult weatherResult);
}
