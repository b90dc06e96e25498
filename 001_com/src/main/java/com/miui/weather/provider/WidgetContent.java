package com.miui.weather.provider;

import android.net.Uri;

/**
 * Holds the content URI for widget records under the mihomeWeather authority.
 */
public final class WidgetContent {
	/**
     * widget Info URI.
     */
	public static final Uri CONTENT_URI = Uri.parse("content://mihomeWeather/widget");
}
