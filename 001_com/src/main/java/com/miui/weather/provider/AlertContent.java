/*
 * Holds the content URI for alert records under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class AlertContent {
	/**
     * alert Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/alert");
}
