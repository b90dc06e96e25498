/*
 * Content observer that restarts the weather background task when the observed content changes,
 * but only while the background has both a screen view and a screen element.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

class WeatherSettingsObserver extends ContentObserver {
    final WeatherBackground background;

    WeatherSettingsObserver(WeatherBackground weatherBackground, Handler handler) {
        super(handler);
        this.background = weatherBackground;
    }

    public void onChange(boolean selfChange) {
        if (this.background.screenView != null && this.background.screenElement != null) {
            this.background.startBackgroundTask();
        }
    }
}
