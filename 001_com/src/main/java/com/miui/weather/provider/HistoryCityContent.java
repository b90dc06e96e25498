/*
 * Holds the content URI for history city records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class HistoryCityContent {
	/**
     * history city Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/history_city");
}
