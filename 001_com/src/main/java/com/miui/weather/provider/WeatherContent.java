/*
 * Holds the content URI for weather records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class WeatherContent {
	/**
     * weather Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/weather");
}
