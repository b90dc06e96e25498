/*
 * Holds the content URI for selected city rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class SelectedCityContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/selected_city");

}
