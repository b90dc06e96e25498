/*
 * Holds the content URI for alert rows under the mihomeWeather authority.
 */
package com.miui.weather.provider;

import android.net.Uri;

public final class AlertContract{
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/alert");
}
