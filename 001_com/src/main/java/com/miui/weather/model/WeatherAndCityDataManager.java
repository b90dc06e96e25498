package com.miui.weather.model;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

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
     * Null means the preference has not been read yet; isAutoLocation loads it lazily.
     */
    static Boolean cachedAutoLocation = null;
    public static boolean refreshPending = false;

    /**
     * Defaults to true when the preference is missing; it also syncs autoLocation on the first
     * read.
     */
    public static boolean isAutoLocation(Context paramContext) {
        if (cachedAutoLocation == null) {
            cachedAutoLocation = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("pref_weather_is_auto_location", true);
            autoLocation = cachedAutoLocation;
        }
        return cachedAutoLocation;
    }

    /**
     * Updates the cache before the synchronous commit, so readers see the new value at once.
     */
    private static void setAutoLocation(Context paramContext, boolean paramBoolean) {
        cachedAutoLocation = paramBoolean;
        PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("pref_weather_is_auto_location", paramBoolean).commit();
    }

    /**
     * Handles a pending refresh once: clears the flag, shows the toast on the UI thread, and
     * restores the previous auto-location value. Auto location is forced off whenever it is
     * unavailable.
     */
    public static void refreshWeatherIfNeeded(Context paramContext, int paramInt) {
        if (refreshPending) {
            refreshPending = false;
            if (ThreadUtils.isUiThread()) {
                ToastUtils.showToastRes(paramInt, 0);
            } else {
                TaskExecutor.runOnUiThread(new RefreshWeatherRunnable(paramInt));
            }
            setAutoLocation(paramContext, autoLocation);
        }
        if (CityDataHelper.getInstance(paramContext).isAutoLocationUnavailable(paramContext)) {
            setAutoLocation(paramContext, false);
        }
    }

    /**
     * Runs on a background thread, because it commits preferences and changes the city provider.
     */
    public static void updateAutoLocation(Context paramContext, boolean paramBoolean, String paramStrCityName, String paramAreaName) {
        TaskExecutor.runInBackground(new AutoLocationTask(paramContext, paramBoolean, paramStrCityName, paramAreaName));
    }

    public static void broadcastAutoLocCityChange(Context paramContext) {
        Intent intent = new Intent(paramContext, ServiceUpdateWeather.class);
        intent.setAction("com.miui.mihome2_CHANGE_AUTO_LOC_CITY_FOR_TEST");
        paramContext.sendBroadcast(intent);
    }

    public static void broadcastManualRefresh(Context paramContext) {
        Intent localIntent = new Intent(paramContext, ServiceUpdateWeather.class);
        localIntent.setAction("com.miui.mihome2_MANUAL_REFRESH_WEATHER");
        paramContext.sendBroadcast(localIntent);
    }

    private static long queryCityId(Context paramContext, String paramStrCityName, String paramAreaName) {
        return ContentUris.parseId(CityProvider.registerCity(paramContext, paramStrCityName, paramAreaName));
    }

    public static List getAllCities(Context paramContext) {
        return CityProvider.queryCities(paramContext, null);
    }

    /**
     * Inserts the city with the flag stored as 1 or 0 and returns the new row id. Non-flagged
     * cities are also registered.
     */
    public static long addCity(Context paramContext, String paramStrCityName, String paramAreaName, boolean paramBoolean) {
        Uri uri = CityProvider.insertCity(paramContext, paramStrCityName, paramAreaName, 0, paramBoolean ? 1 : 0);
        if (!paramBoolean) {
            queryCityId(paramContext, paramStrCityName, paramAreaName);
        }
        return ContentUris.parseId(uri);
    }

    public static void loadWeatherAsync(Context paramContext, String paramStrCityName, int paramInt, boolean paramBoolean, WeatherCallback paramWeatherCallback) {
        new WeatherDataLoader(paramContext, paramWeatherCallback).loadWeatherAsync(paramStrCityName, paramInt, paramBoolean);
    }

    public static WeatherResult getWeatherInfo(Context paramContext, String paramStrCityName, int paramInt) {
        if (paramStrCityName != null) {
            return new WeatherDataLoader(paramContext, null).getWeather(paramStrCityName, paramInt);
        }
        return null;
    }

    /**
     * With no saved cities, a null city code is passed to the loader.
     */
    public static WeatherResult getFirstCityWeather(Context paramContext, int paramInt) {
        WeatherDataLoader localWeatherDataLoader = new WeatherDataLoader(paramContext, null);
        List localList = CityProvider.queryCities(paramContext, null);
        String cityCode = null;
        if (localList != null && localList.size() > 0) {
            cityCode = ((CityInfo) localList.get(0)).cityCode.toString();
        }
        return localWeatherDataLoader.getWeather(cityCode, paramInt);
    }

    /**
     * True when there is no result or its forecast list is empty.
     */
    public static boolean hasNoWeatherData(Context paramContext) {
        WeatherResult result = getFirstCityWeather(paramContext, 1);
        if (result != null) {
            if (result.forecastList.size() > 0) {
                return false;
            }
        }
        return true;
    }
}
