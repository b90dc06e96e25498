package com.miui.weather.source;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what comes with the weather from other servers: the sea level pressure of the current
 * place, which SeaLevelPressureFetcher fetches and stores for the barometer.
 */
public class WeatherReader {
    static final String LOG_TAG = WeatherReader.class.getName();
    static volatile boolean seaLevelPressureUpdating = false;

    /**
     * Starts a SeaLevelPressureFetcher unless one runs or the last fetch is under two hours old.
     */
    public static synchronized void updateSeaLevelPressure(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("miui", Context.MODE_PRIVATE);
        long age = System.currentTimeMillis() - prefs.getLong("pref_slp_last_update_time", 0);
        if (!seaLevelPressureUpdating && (age >= 2 * 3600 * 1000L || age < 0)) {
            seaLevelPressureUpdating = true;
            new SeaLevelPressureFetcher(context, prefs).start();
        }
    }

    /**
     * The first pressure element of the XML answer, in hPa; 0 when there is none.
     */
    static float parseSeaLevelPressure(String xml) {
        Matcher matcher = Pattern.compile("<pressure>\\s*([0-9.]+)\\s*</pressure>").matcher(xml);
        return matcher.find() ? Float.parseFloat(matcher.group(1)) : 0f;
    }
}
