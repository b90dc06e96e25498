/*
 * Drives a clock display. init creates the handler, the tick runnable and the calendar; resume
 * drops any queued tick and runs one at once; pause sets paused and drops queued ticks.
 * notifyListener stamps the calendar with the current time and hands it to the listener, logging
 * anything the listener throws. onStart and onStop add and remove a receiver for time-zone
 * changes, and a static flag shared by every instance marks a pending update.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.Calendar;

public class Clock {
    /**
     * Static, so one value is shared by all Clock instances; resume clears it.
     */
    private static boolean sPendingUpdate;
    protected ClockDisplay listener;
    protected Calendar mCalendar;
    private final Context mContext;
    Handler mHandler;
    boolean paused = false;
    private TimeZoneReceiver timeZoneReceiver;
    Runnable tickRunnable;

    public Clock(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before resume or pause, which use mHandler and tickRunnable. Until it runs,
     * mCalendar is null, so notifyListener does nothing.
     */
    public void init() {
        this.paused = false;
        this.mHandler = new Handler();
        this.tickRunnable = new TickRunnable(this);
        this.mCalendar = Calendar.getInstance();
    }

    public static void setPendingUpdate(boolean pendingUpdate) {
        sPendingUpdate = pendingUpdate;
    }

    public static boolean isPendingUpdate() {
        return sPendingUpdate;
    }

    public void resume() {
        this.mCalendar = Calendar.getInstance();
        // Drops any tick still queued on mHandler, then runs the tick directly on the calling
        // thread.
        this.mHandler.removeCallbacks(this.tickRunnable);
        this.paused = false;
        sPendingUpdate = false;
        this.tickRunnable.run();
    }

    public void pause() {
        this.paused = true;
        this.mHandler.removeCallbacks(this.tickRunnable);
    }

    public void onStart() {
        // The null check means repeated onStart calls register only one receiver; onStop resets
        // the field so a later onStart can register again.
        if (this.timeZoneReceiver == null) {
            this.timeZoneReceiver = new TimeZoneReceiver(this);
            this.mContext.registerReceiver(this.timeZoneReceiver, new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }
    }

    public void onStop() {
        if (this.timeZoneReceiver != null) {
            this.mContext.unregisterReceiver(this.timeZoneReceiver);
            this.timeZoneReceiver = null;
        }
    }

    public void setListener(ClockDisplay listener) {
        this.listener = listener;
        notifyListener();
    }

    final void notifyListener() {
        if (this.listener != null && this.mCalendar != null) {
            this.mCalendar.setTimeInMillis(System.currentTimeMillis());
            try {
                this.listener.setTime(this.mCalendar);
            } catch (Exception e) {
                Log.e("MiHomeLog-com.android.launcher2.gadget.Clock", e.toString());
            }
        }
    }
}
