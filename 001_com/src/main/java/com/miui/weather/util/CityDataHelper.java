/*
 * A process-wide singleton that keeps weather and location bookkeeping in the private "miui"
 * preferences file. It stores the last weather and GPS update times, a counter raised on each GPS
 * update, per-city high temperatures and a one-time first-location flag. Every write uses commit,
 * so it completes before the method returns. It also reports whether the network location provider
 * is enabled.
 */
package com.miui.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.util.Log;

import com.miui.weather.model.WeatherData;

public class CityDataHelper {
    private static CityDataHelper instance;
    private Context mContext;

    private CityDataHelper(Context context) {
        // Holds the application context so the singleton does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Created lazily; the first caller's context is used and later contexts are ignored.
     */
    public static CityDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataHelper(context);
        }
        return instance;
    }

    public void setWeatherUpdateTime() {
        mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).edit().putLong("last_weather_update_time", System.currentTimeMillis()).commit();
    }

    public long getWeatherUpdateTime() {
        // Returns 0 if no weather update time was ever recorded.
        return mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).getLong("last_weather_update_time", 0);
    }

    public long getGpsUpdateTime() {
        return mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).getLong("last_gps_update_time", 0);
    }

    public void updateGpsTime() {
        mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).edit().putLong("last_gps_update_time", System.currentTimeMillis()).commit();
        // Read, increment, write: a stored count of 4 becomes 5, and a missing count becomes 1.
        int loc_count = getLocationCount() + 1;
        Log.i("WeatherLocation", "location count = " + loc_count);
        setLocationCount(loc_count);
    }

    private int getLocationCount() {
        return mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).getInt("n_pref_mihome_locat_count", 0);
    }

    private void setLocationCount(int count) {
        mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).edit().putInt("n_pref_mihome_locat_count", count).commit();
    }

    public void putInt(String key, int value) {
        mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * A missing key returns WeatherData.INVALID_TEMP rather than 0.
     */
    public int getInt(String key) {
        return mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).getInt(key, WeatherData.INVALID_TEMP);
    }

    /**
     * The day's high temperature last read for the city, for the hours when the forecast gives
     * only the low one.
     */
    public void saveTempHigh(String cityId, int tempHigh) {
        putInt("temp_high_" + cityId, tempHigh);
    }

    /**
     * WeatherData.INVALID_TEMP when none was saved.
     */
    public int getCurrentTemperature(String cityId) {
        return getInt("temp_high_" + cityId);
    }

    /**
     * True when the device offers no network location, so automatic location cannot work.
     */
    public boolean isAutoLocationUnavailable(Context context) {
        // A missing LocationManager is also treated as unavailable.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns true only the first time it is called for this preferences file, then stores false
     * so later calls return false. It uses the passed context, but that reaches the same "miui"
     * file as mContext.
     */
    public boolean checkFirstLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("miui", Context.MODE_PRIVATE);
        boolean first = sp.getBoolean("is_first_loc", true);
        if (first) {
            sp.edit().putBoolean("is_first_loc", false).commit();
        }
        return first;
    }
}
