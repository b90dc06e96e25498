/*
 * Maps Chinese compass characters to English letters, for example "东" to "E", and "微风" to
 * "Breezy".
 */
package com.miui.weather.model;

import java.util.HashMap;

class WeatherData$2 extends HashMap {
    final WeatherData weatherData;
    WeatherData$2(WeatherData weatherData) {
        this.weatherData = weatherData;
        put("东", "E");
        put("南", "S");
        put("西", "W");
        put("北", "N");
        put("微风", "Breezy");
    }
}
