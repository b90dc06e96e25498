/*
 * Feeds a CalendarListener with the current time, driven by a handler and a tick runnable built in
 * init. init must run before resume or pause, since they use the handler and runnable it creates.
 * resume cancels any queued tick and runs one at once, and pause cancels it and sets the paused
 * flag. onStart and onStop register and unregister a time zone receiver, guarded so that repeated
 * calls are harmless. updatePending is static, so it is shared by every instance.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.miui.log.Logger;

import java.util.Calendar;

public class TimedGadget {
    private static boolean updatePending;
    private final Context mContext;
    protected Calendar mCalendar;
    Handler mHandler;
    boolean paused = false;
    Runnable tickRunnable;
    private TimeZoneReceiver timeZoneReceiver;
    protected CalendarListener listener;

    public TimedGadget(Context context) {
        this.mContext = context;
    }

    public void init() {
        this.paused = false;
        this.mHandler = new Handler();
        this.tickRunnable = new PeriodicUpdater(this);
        this.mCalendar = Calendar.getInstance();
    }

    public static void setUpdatePending(boolean z) {
        updatePending = z;
    }

    public static boolean isUpdatePending() {
        return updatePending;
    }

    /**
     * Building a new Calendar picks up the current default time zone. Removing callbacks first
     * stops a second chain of ticks from starting when resume is called twice.
     */
    public void resume() {
        this.mCalendar = Calendar.getInstance();
        this.mHandler.removeCallbacks(this.tickRunnable);
        this.paused = false;
        updatePending = false;
        this.tickRunnable.run();
    }

    public void pause() {
        this.paused = true;
        this.mHandler.removeCallbacks(this.tickRunnable);
    }

    public void onStart() {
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

    /**
     * Pushes the current time to the new listener immediately, or does nothing if init has not yet
     * created the calendar.
     */
    public void setListener(CalendarListener calendarListener) {
        this.listener = calendarListener;
        updateTime();
    }

    final void updateTime() {
        if (!(this.listener == null || this.mCalendar == null)) {
            this.mCalendar.setTimeInMillis(System.currentTimeMillis());
            // Listener exceptions are logged, not rethrown, so one failing update does not break
            // the caller.
            try {
                this.listener.onCalendarUpdate(this.mCalendar);
            } catch (Exception e) {
                Logger.error("com.android.launcher2.gadget.Clock", e.toString());
            }
        }
    }
}
