/*
 * Holds the content URI for aqi rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class AqiContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/aqi");
}
