/*
 * When its broadcast arrives, registers an inexact daily alarm that starts
 * GrayVersionCheckerService around 10:30 local time.
 */
package com.miui.mihome.versioncheck;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.mihome.ThreadDebugUtils;
import com.miui.mihome.MiHomeLogger;

import java.util.Calendar;

public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
        scheduleDailyCheck(context);
    }
    
    private void scheduleDailyCheck(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        // Only the hour and minute change; seconds and milliseconds keep their current values. If
        // 10:30 has already passed today, the first trigger time lies in the past, so the alarm
        // fires soon.
        calendar.set(Calendar.MINUTE, 30);
        
        PendingIntent intent = PendingIntent.getService(context, 0, new Intent(context, GrayVersionCheckerService.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // RTC alarms do not wake the device; an alarm that comes due is delivered when the device
        // next wakes.
        alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }
}
