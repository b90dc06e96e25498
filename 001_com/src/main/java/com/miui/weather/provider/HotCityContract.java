/*
 * Holds the content URI for hot city rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class HotCityContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/hot_city");
}
