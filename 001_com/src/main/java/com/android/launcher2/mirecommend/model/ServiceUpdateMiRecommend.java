/*
 * Alarm-driven receiver that triggers recommendation reloads. scheduleUpdate sets a repeating
 * daily alarm aimed at this receiver, and cancelUpdate removes it by building an equal
 * PendingIntent. onReceive reloads only when the network is up and the last update is old enough.
 */
package com.android.launcher2.mirecommend.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.miui.mihome.common.network.NetworkUtils;

public class ServiceUpdateMiRecommend extends BroadcastReceiver {
    public static void scheduleUpdate(Context context, boolean now) {
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        // One day in milliseconds
        long interval = 86400000L;
        // With now set, a trigger time of 0 is already past, so the alarm fires at once; otherwise
        // it first fires one interval after the current elapsed time.
        am.setRepeating(3, now ? 0 : SystemClock.elapsedRealtime() + interval, interval, PendingIntent.getBroadcast(context, 0, new Intent(context, ServiceUpdateMiRecommend.class), 268435456 | PendingIntent.FLAG_IMMUTABLE));
    }

    public static void cancelUpdate(Context context) {
        ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, ServiceUpdateMiRecommend.class), 268435456 | PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            long lastUpdateTime = RecommendDataManager.getInstance(context).getLastUpdateTime();
            long currentTime = System.currentTimeMillis() - lastUpdateTime;
            // Reload when more than a day has passed or the clock went backwards
            if (currentTime > 86400000L || currentTime < 0) {
                RecommendDataManager.getInstance(context).startLoading();
                // The update time is saved as soon as startLoading returns.
                RecommendDataManager.getInstance(context).saveLastUpdateTime();
            }
        }
    }
}
