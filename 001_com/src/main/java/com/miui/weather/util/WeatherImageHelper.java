package com.miui.weather.util;

import android.content.Context;

import com.miui.weather.source.WeatherData;

/**
 * Maps weather texts to the weather image index and city ids to their level in the city tree.
 */
public class WeatherImageHelper {
    /**
     * The first WeatherData.weatherTypes entry found in the simplified text, which is also the
     * index into the weather_image array; 0 when none is found.
     */
    public static int getWeatherIndex(Context context, String weather) {
        String simplified = WeatherData.simplifyWeather(weather);
        for (int i = 0; i < WeatherData.weatherTypes.length; i++) {
            if (simplified.contains(WeatherData.weatherTypes[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 0 for a province (5 digits), 2 for a city that holds districts (7 digits), 1 for a city or
     * district that can be chosen (9 digits).
     */
    public static int getPosIdLevel(String posId) {
        if (posId.length() <= 5) {
            return 0;
        }
        return posId.length() <= 7 ? 2 : 1;
    }
}
