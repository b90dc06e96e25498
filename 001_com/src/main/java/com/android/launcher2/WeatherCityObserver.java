/*
 * On any change to observed content, refreshes the weather background without forcing, but only
 * while Launcher reports the weather background as enabled.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

class WeatherCityObserver extends ContentObserver {
    final WeatherBackground weather;

    WeatherCityObserver(final WeatherBackground background, Handler handler) {
        super(handler);
        weather = background;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean z) {
        if (Launcher.isWeatherBackgroundEnabled()) {
            weather.refreshAsync(false);
        }
    }
}
