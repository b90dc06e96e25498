/*
 * Holds the content URI for weather rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class WeatherContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/weather");
}
