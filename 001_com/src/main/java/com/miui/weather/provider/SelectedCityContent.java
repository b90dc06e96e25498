/*
 * Holds the content URI for selected city records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class SelectedCityContent {
	/**
     * selectedcity Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/selected_city");

}
