/*
 * Holds the content URI for history city rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class HistoryCityContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/history_city");
}
