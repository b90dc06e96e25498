/*
 * Holds the content URI for city rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class CityContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/city");
}
