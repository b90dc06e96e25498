package com.miui.weather.provider;

import android.net.Uri;

public final class WidgetContract {
    /**
     * Content URI for the widget path under mihomeWeather.
     */
    public final static Uri CONTENT_URI = Uri.parse("content://mihomeWeather/widget");
}
