/*
 * Holds the content URI for hot city records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class HotCityContent {
	/**
     * hot city Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/hot_city");
}
