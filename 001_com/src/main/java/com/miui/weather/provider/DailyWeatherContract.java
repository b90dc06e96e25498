/*
 * Holds the content URI for daily weather rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class DailyWeatherContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/daily_weather");
}
