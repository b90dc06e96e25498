/*
 * Static entry point for city and weather data. It caches the auto-location switch in static
 * fields backed by default shared preferences, and it adds and lists cities through CityProvider.
 * It starts weather loads through WeatherDataLoader and tells ServiceUpdateWeather to refresh by
 * broadcast. AutoLocationTask writes the same static flags from a background thread. autoLocation
 * stays false until isAutoLocation or AutoLocationTask sets it.
 */
package com.miui.weather.model;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.miui.weather.util.CityDataHelper;
import com.miui.weather.util.CityProvider;
import com.miui.weather.service.ServiceUpdateWeather;
import com.xiaomi.common.library.thread.TaskExecutor;
import com.xiaomi.common.library.util.ThreadUtils;
import com.xiaomi.common.library.util.ToastUtils;

import java.util.List;

public class WeatherAndCityDataManager {
    private static String TAG = "WeatherAndCityDataManager";
    public static boolean autoLocation;
    /**
     * Null means the preference has not been read yet; isAutoLocation fills it lazily and defaults
     * to true when the key is absent.
     */
    static Boolean cachedAutoLocation = null;
    /**
     * When set, the next refreshWeatherIfNeeded call shows its toast once, clears this flag and
     * stores autoLocation as the setting.
     */
    public static boolean refreshPending = false;

    public static boolean isAutoLocation(Context context) {
        if (cachedAutoLocation == null) {
            cachedAutoLocation = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_weather_is_auto_location", true);
            autoLocation = cachedAutoLocation;
        }
        return cachedAutoLocation;
    }

    /**
     * Updates the cache and commits synchronously, but leaves autoLocation unchanged.
     */
    private static void setAutoLocation(Context context, boolean enabled) {
        cachedAutoLocation = enabled;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_weather_is_auto_location", enabled).commit();
    }

    /**
     * Runs two independent checks. A pending refresh shows the toast on the UI thread, posting
     * RefreshWeatherRunnable when called from another thread, and restores autoLocation.
     * Auto-location is then switched off whenever CityDataHelper reports it unavailable, even
     * right after that restore.
     */
    public static void refreshWeatherIfNeeded(Context context, int messageResId) {
        if (refreshPending) {
            refreshPending = false;
            if (ThreadUtils.isUiThread()) {
                ToastUtils.showToastRes(messageResId, Toast.LENGTH_SHORT);
            } else {
                TaskExecutor.runOnUiThread(new RefreshWeatherRunnable(messageResId));
            }
            setAutoLocation(context, autoLocation);
        }
        if (CityDataHelper.getInstance(context).isAutoLocationUnavailable(context)) {
            setAutoLocation(context, false);
        }
    }

    /**
     * Returns at once; the preference write, city changes and refresh broadcast happen later in
     * AutoLocationTask.
     */
    public static void updateAutoLocation(Context context, boolean isAutoLocation, String cityName, String areaName) {
        TaskExecutor.runInBackground(new AutoLocationTask(context, isAutoLocation, cityName, areaName));
    }

    public static void broadcastAutoLocCityChange(Context context) {
        Intent intent = new Intent(context, ServiceUpdateWeather.class);
        intent.setAction("com.miui.mihome2_CHANGE_AUTO_LOC_CITY_FOR_TEST");
        context.sendBroadcast(intent);
    }

    public static void broadcastManualRefresh(Context context) {
        Intent intent = new Intent(context, ServiceUpdateWeather.class);
        intent.setAction("com.miui.mihome2_MANUAL_REFRESH_WEATHER");
        context.sendBroadcast(intent);
    }

    /**
     * Registers the city and returns the numeric id parsed from the content URI that CityProvider
     * returns.
     */
    private static long queryCityId(Context context, String cityName, String areaName) {
        return ContentUris.parseId(CityProvider.registerCity(context, cityName, areaName));
    }

    public static List getAllCities(Context context) {
        return CityProvider.queryCities(context, null);
    }

    /**
     * Inserts the city with the flag stored as 1 or 0 and returns the new row id. Non-located
     * cities are also registered.
     */
    public static long addCity(Context context, String cityName, String areaName, boolean located) {
        Uri uri = CityProvider.insertCity(context, cityName, areaName, 0, located ? 1 : 0);
        if (!located) {
            queryCityId(context, cityName, areaName);
        }
        return ContentUris.parseId(uri);
    }

    public static void loadWeatherAsync(Context context, String cityCode, int days, boolean forceRefresh, WeatherCallback callback) {
        new WeatherDataLoader(context, callback).loadWeatherAsync(cityCode, days, forceRefresh);
    }

    public static WeatherResult getWeatherInfo(Context context, String cityCode, int days) {
        if (cityCode != null) {
            return new WeatherDataLoader(context, null).getWeather(cityCode, days);
        }
        return null;
    }

    /**
     * Uses the first city in provider order. With no cities, cityCode stays null and is still
     * passed to getWeather, whereas getWeatherInfo returns null for a null code.
     */
    public static WeatherResult getFirstCityWeather(Context context, int days) {
        WeatherDataLoader loader = new WeatherDataLoader(context, null);
        List cities = CityProvider.queryCities(context, null);
        String cityCode = null;
        if (cities != null && cities.size() > 0) {
            cityCode = ((CityInfo) cities.get(0)).cityCode.toString();
        }
        return loader.getWeather(cityCode, days);
    }

    /**
     * True when there is no result or its forecast list is empty; only one day of the first city
     * is requested.
     */
    public static boolean hasNoWeatherData(Context context) {
        WeatherResult result = getFirstCityWeather(context, 1);
        if (result != null) {
            if (result.forecastList.size() > 0) {
                return false;
            }
        }
        return true;
    }
}
