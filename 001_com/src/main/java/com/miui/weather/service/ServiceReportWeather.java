/*
 * Posts daily weather tips as notifications when a broadcast arrives. onReceive stores the
 * NotificationManager. checkDateChanged then lets through only the first broadcast of a day at or
 * after 05:00, recording that day. notifyAlerts takes the cities with flag=1 that also appear in
 * the full city list and loads each one's forecast once. For the first forecast entry it posts a
 * weather-type tip or, if none applies, a large temperature-range tip. Notification ids come from
 * each city's position in the flagged list.
 */
package com.miui.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.miui.mihome2.R;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherData;
import com.miui.weather.model.WeatherDataLoader;
import com.miui.weather.model.WeatherResult;
import com.miui.weather.util.CityDataHelper;
import com.miui.weather.util.CityProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 显示天气提示
 */
public class ServiceReportWeather extends BroadcastReceiver {
    /**
     * Assigned at the start of onReceive. showNotification uses it, so notifications are only sent
     * after onReceive has set it.
     */
    private NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (checkDateChanged(context, intent)) {
            notifyAlerts(context);
        }
    }

    private boolean checkDateChanged(Context context, Intent intent) {
        boolean dateChanged = false;

        CityDataHelper settings =
                CityDataHelper.getInstance(context);
        // Only the day of month is stored and compared, so the 15th of two different months counts
        // as the same day.
        int dayOld = settings.getInt("last_report_day");
        Calendar calendar = Calendar.getInstance();
        int dayNew = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 24-hours
        if (dayOld != dayNew) {
            // Before 05:00 nothing is recorded. With a last day of 14, a broadcast at 04:30 on the
            // 15th returns false; one at 05:10 the same day reports and stores 15.
            if (hour >= 5) {
                dateChanged = true;
                settings.putInt("last_report_day", dayNew);
            }
        }

        return dateChanged;
    }

    private void notifyAlerts(Context context) {
        ArrayList<CityInfo> aList =
                null;

        {
            // A null result stops here. An empty list just makes the loop below run zero times.
            aList = CityProvider.queryCities(context, "flag=1");
            if (aList == null) {
                return;
            }

            ArrayList<CityInfo> cList =
                    CityProvider.queryCities(context, null);
            // With no cities in the full list nothing is reported, because no flagged city can be
            // matched.
            if (cList != null && cList.size() != 0) {
                int i, count = aList.size();
                CityInfo cItem;
                CityInfo aItem;
                Set<String> idSet = new HashSet<String>();
                boolean valid = false;
                for (i = 0; i < count; i++) {
                    valid = false;
                    aItem = aList.get(i);
                    Iterator<CityInfo> it = cList.iterator();
                    while (it.hasNext()) {
                        cItem = it.next();
                        // TextUtils.equals compares the codes null-safely. A flagged city counts
                        // only if its code appears somewhere in the full list.
                        if (TextUtils.equals(cItem.cityCode, aItem.cityCode)) {
                            valid = true;
                            break;
                        }
                    }
                    // idSet skips repeated codes, so a city flagged twice is loaded and notified
                    // only once.
                    if (valid && !idSet.contains(aItem.cityCode)) {
                        idSet.add(aItem.cityCode);
                        // get weather
                        WeatherDataLoader mWeatherDownloadManager =
                                new WeatherDataLoader(context, null);
                        // The forecast is loaded for each matched city, and the result is returned
                        // directly to this loop. Only forecastList entry 0 is used below.
                        WeatherResult result = mWeatherDownloadManager.loadWeather(
                                aItem.cityCode, 1, false);
                        if (result != null && result.forecastList.size() != 0) {
                            // The weather-type tip takes priority, and the temperature tip is
                            // tried only when it shows nothing. The city at index 2 uses id 5 for
                            // the type tip and 4 for the temperature tip. Each index therefore
                            // keeps its own ids, and a later report replaces the earlier
                            // notification.
                            if (!notifyWeatherImage(context, aItem.cityCode,
                                    result.forecastList.get(0), i * 2 + 1)) {
                                notifyTempGap(context, aItem.cityCode,
                                        result.forecastList.get(0), i * 2 + 0);
                            }
                        }

                    }
                }
            }
        }
    }

    private boolean notifyTempGap(Context context, String posID, WeatherData weather, int id) {
        int tempLow = weather.tempLow;
        int tempHigh = weather.tempHigh;
        boolean shown = false;

        // Example: a low of 3 and a high of 19 give a range of 16. That is at least 15, so a tip
        // naming 16 is shown. A low of 5 and a high of 18 give 13 and show nothing.
        if (tempHigh != WeatherData.INVALID_TEMP && (tempHigh - tempLow) >= 15) {
            // if changed by 15 or more
            Resources resources = context.getResources();
            final String city = weather.city;
            String title = resources.getString(R.string.tip_weather_info_title_1, city,
                    Math.abs(tempHigh - tempLow));
            String content = resources.getString(R.string.tip_weather_info_content_1);
            showNotification(context, title, content, city, posID, id);
            shown = true;
        }

        return shown;
    }

    private boolean notifyWeatherImage(Context context, String posID, WeatherData weather, int id) {
        // weatherType must be a decimal integer, or this throws NumberFormatException.
        int imageIndex = Integer.parseInt(weather.weatherType);
        Resources mERes = context.getResources();
        boolean shown = false;
        String imgTips[] = mERes.getStringArray(R.array.weather_image_tips);

        // The parsed type indexes both string arrays. Out-of-range types and empty tips return
        // false, so the caller falls back to the temperature tip. Example: type "3" with a
        // non-empty tip at index 3 puts weather_image entry 3 in the title.
        if (imageIndex >= 0 && imageIndex < imgTips.length
                && !TextUtils.isEmpty(imgTips[imageIndex])) {
            final String city = weather.city;
            String images[] = mERes.getStringArray(R.array.weather_image);
            String title = mERes.getString(R.string.tip_weather_info_title_2, city,
                    images[imageIndex]);
            String content = imgTips[imageIndex];
            showNotification(context, title, content, city, posID, id);
            shown = true;
        }

        return shown;
    }

    private void showNotification(Context context, String title, String content, String cityText,
            String posID, int idCode) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_activity_src", "ServiceReportWeather");
        intent.putExtra("intent_key_city_name", cityText);
        intent.putExtra("intent_key_city_id", posID);
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // idCode doubles as the request code. Intents here differ only in extras, so with a shared
        // code FLAG_UPDATE_CURRENT would overwrite one city's extras with another's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, idCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context);
        // Channels exist only from Android 8.0. Creating the same channel id again updates it
        // rather than adding a duplicate, so this runs for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("weather",
                    context.getString(R.string.tip_weather), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("weather");
        }
        Notification notification = builder
                .setSmallIcon(R.drawable.weather_type_default)
                .setTicker(context.getResources().getString(R.string.tip_weather))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title).setContentText(content).setContentIntent(contentIntent)
                .build();
        // Reusing idCode replaces any earlier notification with that id. Auto-cancel removes the
        // notification when it is tapped.
        notificationManager.notify(idCode, notification);
    }

}
