/*
 * Turns a list of WeatherData days into TrendItem rows for the trend display, one item per input
 * day in the same order. Each item gets temperatures as text with a degree sign, day and night
 * weather mapped by getWeatherIcon, and a day label chosen by position and locale. An invalid high
 * on any day falls back to the city's current temperature. If the first item still has none, it
 * borrows the next day's high.
 */
package com.miui.weather.model;

import android.content.Context;
import android.text.TextUtils;

import com.miui.mihome2.R;
import com.miui.weather.WeatherIndexInfo;
import com.miui.weather.util.CityDataHelper;
import com.miui.weather.util.WeatherImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrendDataBuilder{
    private static final String[] SHORT_WEEK_NAMES = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] WEEK_NAMES = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /**
     * Returns null for a null list and an empty list for an empty one; every element must be a
     * WeatherData or the casts throw ClassCastException.
     */
    public ArrayList buildTrendList(List weatherList, Context context) {
        if (weatherList == null) {
            return null;
        }
        ArrayList<TrendItem> trendItems = new ArrayList<>();
        int itemCount = weatherList.size();
        for (int i = 0; i < itemCount; i++) {
            TrendItem item = new TrendItem();
            item.cityCode = ((WeatherData)weatherList.get(i)).cityId;
            item.cityName = ((WeatherData)weatherList.get(i)).city;
            // A high equal to INVALID_TEMP is replaced by the current temperature that
            // CityDataHelper holds for this cityId.
            if (((WeatherData)weatherList.get(i)).tempHigh == WeatherData.INVALID_TEMP) {
                item.highTemp = CityDataHelper.getInstance(context).getCurrentTemperature(((WeatherData)weatherList.get(i)).cityId);
            } else {
                item.highTemp = ((WeatherData)weatherList.get(i)).tempHigh;
            }
            item.lowTemp = ((WeatherData)weatherList.get(i)).tempLow;
            StringBuilder stringBuilder = new StringBuilder();
            item.highTempText = stringBuilder.append(item.highTemp).append("°").toString();
            // Clearing the builder keeps the low text from being appended after the high text;
            // high 25 and low 18 give "25°" and "18°".
            stringBuilder.replace(0, stringBuilder.length(), "");
            item.lowTempText = stringBuilder.append(item.lowTemp).append("°").toString();
            item.weatherDescription = ((WeatherData)weatherList.get(i)).description;
            String weather = item.weatherDescription;
            // A description of the form "A转B" holds the day weather before and the night weather after the separator
            int turnIndex = weather.indexOf("转");
            // A separator at index 0 also counts as no split, so the whole description is used for
            // both day and night.
            if (turnIndex > 0) {
                item.dayWeather = getWeatherIcon(weather.substring(0, turnIndex), context);
                item.nightWeather = getWeatherIcon(weather.substring(turnIndex + 1, weather.length()), context);
            } else {
                item.dayWeather = getWeatherIcon(weather, context);
                item.nightWeather = getWeatherIcon(weather, context);
            }
            item.windInfo = ((WeatherData)weatherList.get(i)).windText;
            if (i == 0) {
                item.dayLabel = context.getResources().getString(R.string.trend_weather_today);
            } else if (i == 1) {
                // In English-language locales the second day shows its weekday text instead of the
                // tomorrow string.
                if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    item.dayLabel = ((WeatherData)weatherList.get(i)).getWeekText();
                } else {
                    item.dayLabel = context.getResources().getString(R.string.trend_weather_tomorrow);
                }
            } else {
                // Only a default locale exactly equal to zh_CN or zh takes the short form; zh_TW,
                // for example, keeps the full name.
                String weekName = ((WeatherData)weatherList.get(i)).getWeekText();
                // Chinese locales show the short weekday name
                if (Locale.CHINA.equals(Locale.getDefault()) || Locale.CHINESE.equals(Locale.getDefault())) {
                    // Linear search: "星期三" at index 2 becomes SHORT_WEEK_NAMES[2], "周三"; a name
                    // not in the table stays unchanged.
                    for (int j = 0; j < WEEK_NAMES.length; j++) {
                        if (WEEK_NAMES[j].equals(weekName)) {
                            weekName = SHORT_WEEK_NAMES[j];
                            break;
                        }
                    }
                }
                item.dayLabel = weekName;
            }
            trendItems.add(item);
        }
        // An empty list is left as is. If the fallback still gave INVALID_TEMP, the item is
        // flagged as current location and takes the next day's high when there is one.
        if (!trendItems.isEmpty() && trendItems.get(0).highTemp == WeatherData.INVALID_TEMP) {
            trendItems.get(0).isCurrentLocation = true;
            if (trendItems.size() > 1) {
                trendItems.get(0).highTemp = trendItems.get(1).highTemp;
            }
        }
        return trendItems;
    }

    /**
     * Returns "" for null or empty text. When WeatherIndexInfo.currentIndex is 1 or 2, it returns
     * an entry of the weather_image array picked by WeatherImageHelper; otherwise it returns the
     * text itself.
     */
    private String getWeatherIcon(String weather, Context context) {
        if (!TextUtils.isEmpty(weather)) {
            switch (WeatherIndexInfo.currentIndex) {
                case 1:
                case 2:
                    String[] weatherImages = context.getResources().getStringArray(R.array.weather_image);
                    int weatherIndex = WeatherImageHelper.getWeatherIndex(context, weather);
                    // An index at or past the array length falls back to the first image entry.
                    if (weatherIndex < weatherImages.length) {
                        return weatherImages[weatherIndex];
                    }
                    return weatherImages[0];
            }
            return weather;
        }
        return "";
    }
}
