package com.miui.weather.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.miui.weather.provider.AlertContent;
import com.miui.weather.provider.AqiContent;
import com.miui.weather.provider.DailyWeatherContent;
import com.miui.weather.source.WeatherReader;
import com.miui.weather.util.NetTools;

import java.util.ArrayList;

/**
 * Loads the forecast of a city: the stored one while it is fresh, else the weather server's
 * answer, which is stored through SimpleWeatherProvider first. The system property
 * "weather.server" points it at another server than the default.
 */
public class WeatherDataLoader {
    static final String DEFAULT_SERVER = "http://localhost:8089";
    private static final long DAY = 24 * 3600 * 1000L;
    private static final String[] AQI_KEYS = {"city", "pm25", "pm10", "aqi", "so2", "no2", "pub_time", "src", "spot"};
    private static final String[] ALERT_KEYS = {"alert", "pub_time", "title", "detail"};

    final Context context;
    final WeatherCallback callback;
    boolean isLoading = false;

    public WeatherDataLoader(Context context, WeatherCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadWeatherAsync(String cityCode, int days, boolean forceRefresh) {
        new WeatherLoadTask(this, cityCode, days, forceRefresh).execute(new Void[0]);
    }

    /** The stored forecast of the city from today on, at most days entries. */
    public WeatherResult getWeather(String cityCode, int days) {
        WeatherResult result = new WeatherResult();
        result.cityCode = cityCode;
        result.forecastList = new ArrayList<WeatherData>();
        if (cityCode == null) {
            return result;
        }
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(DailyWeatherContent.CONTENT_URI, cityCode),
                new String[] {"city_id", "city_name", "timestamp", "temperature", "temperature_range",
                        "description", "publish_time", "begins", "wind", "humidity", "sunrise",
                        "sunset", "weather_type"},
                "ends>?", new String[] {String.valueOf(System.currentTimeMillis())}, "begins");
        if (cursor != null) {
            try {
                while (cursor.moveToNext() && result.forecastList.size() < days) {
                    WeatherData data = new WeatherData(context);
                    data.cityId = cursor.getString(0);
                    data.city = cursor.getString(1);
                    data.timestamp = cursor.getLong(2);
                    data.info = cursor.getString(3);
                    data.description = cursor.getString(5);
                    data.updateTimeText = cursor.getString(6);
                    data.dateMillis = cursor.getLong(7);
                    data.windText = cursor.getString(8);
                    data.humidityText = cursor.getString(9);
                    data.sunriseText = cursor.getString(10);
                    data.sunsetText = cursor.getString(11);
                    data.weatherType = cursor.getString(12);
                    data.setTemperature(cursor.getString(4), result.forecastList.isEmpty());
                    result.forecastList.add(data);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /** The stored forecast unless it is missing, expired or forceRefresh asks for the server's. */
    public WeatherResult loadWeather(String cityCode, int days, boolean forceRefresh) {
        WeatherResult result = getWeather(cityCode, days);
        if (cityCode == null || (!forceRefresh && !result.forecastList.isEmpty()
                && !result.forecastList.get(0).isExpired())) {
            return result;
        }
        return download(cityCode) ? getWeather(cityCode, days) : result;
    }

    /** Fetches the city's weather and replaces what is stored of it. */
    private boolean download(String cityCode) {
        String url = System.getProperty("weather.server", DEFAULT_SERVER) + "/weather?cityid=" + Uri.encode(cityCode);
        com.miui.weather.source.WeatherData data = com.miui.weather.source.WeatherData.create(
                context, NetTools.getText(context, url, 2, true));
        if (data == null || !data.hasInfo()) {
            return false;
        }
        WeatherReader.updateSeaLevelPressure(context);
        ContentResolver resolver = context.getContentResolver();
        Uri weatherUri = Uri.withAppendedPath(DailyWeatherContent.CONTENT_URI, cityCode);
        // Two fetches of one city (the alarm beside a manual refresh) replace its rows one after the
        // other, so its stored forecast, air quality and alerts are never the two fetches' rows side
        // by side.
        synchronized (WeatherDataLoader.class) {
            resolver.delete(weatherUri, null, null);
            long begins = data.getDateMillis();
            for (int i = 0; i < 6; i++, begins += DAY) {
                ContentValues values = new ContentValues();
                values.put("city_name", data.getCity());
                values.put("timestamp", System.currentTimeMillis());
                values.put("temperature", data.getRemark());
                values.put("temperature_range", data.getTempRangeText(i));
                values.put("description", data.getTempRange(i));
                values.put("publish_time", data.getPubTime());
                values.put("begins", begins);
                values.put("ends", begins + DAY);
                values.put("wind", data.getWind(i));
                values.put("humidity", data.getHumidity());
                values.put("sunrise", data.getValue("sunrise"));
                values.put("sunset", data.getValue("sunset"));
                values.put("data1", i == 0 ? data.toJsonString() : null);
                values.put("weather_type", String.valueOf(data.getWeatherIndex(i)));
                resolver.insert(weatherUri, values);
            }
            Uri aqiUri = Uri.withAppendedPath(AqiContent.CONTENT_URI, cityCode);
            resolver.delete(aqiUri, null, null);
            if (data.hasAqi()) {
                ContentValues values = new ContentValues();
                for (String key : AQI_KEYS) {
                    values.put(key, data.getAqiValue(key));
                }
                resolver.insert(aqiUri, values);
            }
            Uri alertUri = Uri.withAppendedPath(AlertContent.CONTENT_URI, cityCode);
            resolver.delete(alertUri, null, null);
            for (int i = 0; i < data.getAlertCount(); i++) {
                ContentValues values = new ContentValues();
                values.put("city", data.getCity());
                for (String key : ALERT_KEYS) {
                    values.put(key, data.getAlertData(i, key));
                }
                try {
                    values.put("level", Long.parseLong(data.getAlertData(i, "level")));
                } catch (NumberFormatException e) {
                    values.putNull("level");
                }
                resolver.insert(alertUri, values);
            }
        }
        return true;
    }
}
