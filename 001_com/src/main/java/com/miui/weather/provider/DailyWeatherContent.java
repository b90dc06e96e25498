/*
 * Holds the content URI for daily weather records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class DailyWeatherContent {
	/**
     * daily weather Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/daily_weather");
}
