/*
 * Takes a weather result, stores the first forecast's update time as the last publish time, and
 * notifies the listener only when that time changed.
 */
package com.android.launcher2;

import com.miui.weather.model.WeatherCallback;
import com.miui.weather.model.WeatherResult;

class WeatherRefreshCallback implements WeatherCallback {

    final WeatherRefreshTask owner;

    WeatherRefreshCallback(WeatherRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(WeatherResult result) {
        String pubTime = owner.weatherData.lastPublishTime;
        if (result.forecastList != null && result.forecastList.size() > 0) {
            owner.weatherData.lastPublishTime = result.forecastList.get(0).updateTimeText;
        }
        // A null earlier time counts as a change. An empty or null forecast list leaves the time
        // as it was, so the listener is notified only if that time was null.
        if ((pubTime == null || !pubTime.equals(owner.weatherData.lastPublishTime)) && owner.weatherData.listener != null) {
            owner.weatherData.listener.onChanged();
        }

        // The cached bitmap is cleared on every result, whether or not the time changed.
        owner.weatherData.mBitmap = null;
    }

}
