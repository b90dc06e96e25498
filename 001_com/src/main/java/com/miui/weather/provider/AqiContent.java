/*
 * Holds the content URI for AQI records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class AqiContent {
	/**
     * aqi Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/aqi");
}
