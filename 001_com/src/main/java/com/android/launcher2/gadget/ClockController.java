/*
 * Drives a clock tick for a single listener. init creates the Handler, the ClockTickRunnable and
 * the Calendar, so it must be called before resume or pause, which use mHandler and tickRunnable.
 * resume drops any queued tick and runs one at once; pause sets paused and removes queued ticks.
 * onStart and onStop register and unregister a receiver for time zone change broadcasts.
 * notifyListener stamps the shared Calendar with the current time and hands it to the listener.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.miui.log.MiuiLog;

import java.util.Calendar;

public class ClockController {
    private final Context mContext;
    /**
     * This flag is static, so every controller shares it. resume clears it for all of them.
     */
    private static boolean timeFormatChanged = false;
    private TimeZoneReceiver timeZoneReceiver;
    protected Calendar mCalendar;
    protected ClockTickListener listener;
    Handler mHandler;
    Runnable tickRunnable;
    boolean paused = false;

    public ClockController(Context context) {
        this.mContext = context;
    }

    public void init() {
        this.paused = false;
        this.mHandler = new Handler();
        this.tickRunnable = new ClockTickRunnable(this);
        this.mCalendar = Calendar.getInstance();
    }

    public static void setTimeFormatChanged(boolean changed) {
        timeFormatChanged = changed;
    }

    public static boolean isTimeFormatChanged() {
        return timeFormatChanged;
    }

    public void resume() {
        this.mCalendar = Calendar.getInstance();
        // Any pending tick is removed before one is run directly, so a repeated resume does not
        // leave an earlier post still queued.
        this.mHandler.removeCallbacks(this.tickRunnable);
        this.paused = false;
        timeFormatChanged = false;
        this.tickRunnable.run();
    }

    public void pause() {
        this.paused = true;
        this.mHandler.removeCallbacks(this.tickRunnable);
    }

    public void onStart() {
        // The null check keeps repeated onStart calls from registering a second receiver.
        if (this.timeZoneReceiver == null) {
            this.timeZoneReceiver = new TimeZoneReceiver(this);
            IntentFilter intent = new IntentFilter(
                    "android.intent.action.TIMEZONE_CHANGED");
            this.mContext.registerReceiver(this.timeZoneReceiver, intent);
        }
    }

    public void onStop() {
        if (this.timeZoneReceiver != null) {
            this.mContext.unregisterReceiver(this.timeZoneReceiver);
            // Clearing the field lets a later onStart register again.
            this.timeZoneReceiver = null;
        }
    }

    public void setListener(ClockTickListener listener) {
        this.listener = listener;
        // The new listener gets the current time at once instead of waiting for the next tick.
        notifyListener();
    }

    final void notifyListener() {
        // Before init, mCalendar is null, so the listener is not called.
        if ((this.listener != null) && (this.mCalendar != null)) {
            this.mCalendar.setTimeInMillis(System.currentTimeMillis());
            try {
                this.listener.onTick(this.mCalendar);
            } catch (Exception e) {
                MiuiLog.error(
                        "MiHomeLog-com.android.launcher2.gadget.Clock",
                        e.toString());
            }
        }
    }
}
