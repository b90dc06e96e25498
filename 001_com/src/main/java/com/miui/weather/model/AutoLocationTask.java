/*
 * Background job, queued by WeatherAndCityDataManager.updateAutoLocation, that switches
 * auto-location on or off. It updates the manager's static flags, stores the choice in default
 * shared preferences with a synchronous commit, and then broadcasts a manual refresh to the update
 * service. When switching off, it first clears the located city and its weather, then adds the
 * given city as a non-located one.
 */
package com.miui.weather.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.miui.weather.util.CityProvider;

final class AutoLocationTask implements Runnable {
    final Context context;
    final boolean isAutoLocation;
    final String cityName;
    final String areaName;
    AutoLocationTask(Context context, boolean isAutoLocation, String cityName, String areaName) {
        this.context = context;
        this.isAutoLocation = isAutoLocation;
        this.cityName = cityName;
        this.areaName = areaName;
    }
    public void run() {
        // This runs before cachedAutoLocation is overwritten, so autoLocation keeps the setting in
        // force before this change, which refreshWeatherIfNeeded can later write back.
        WeatherAndCityDataManager.autoLocation = WeatherAndCityDataManager.isAutoLocation(this.context);
        WeatherAndCityDataManager.cachedAutoLocation = this.isAutoLocation;
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_weather_is_auto_location", WeatherAndCityDataManager.cachedAutoLocation).commit();
        if (WeatherAndCityDataManager.cachedAutoLocation) {
            WeatherAndCityDataManager.broadcastManualRefresh(this.context);
            return;
        }
        CityProvider.clearAutoLocationCity(this.context);
        CityProvider.clearAutoLocationWeather(this.context);
        WeatherAndCityDataManager.addCity(this.context, this.cityName, this.areaName, false);
        WeatherAndCityDataManager.broadcastManualRefresh(this.context);
    }
}
