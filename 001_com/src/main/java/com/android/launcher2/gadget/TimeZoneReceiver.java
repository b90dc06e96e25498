package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Registered by Clock.onStart for TIMEZONE_CHANGED: takes a calendar in the new default zone and
 * hands the time to the clock's display at once.
 */
class TimeZoneReceiver extends BroadcastReceiver {
    final Clock clock;

    TimeZoneReceiver(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clock.mCalendar = Calendar.getInstance();
        clock.notifyListener();
    }
}
