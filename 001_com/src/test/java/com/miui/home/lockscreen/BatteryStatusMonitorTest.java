/*
 * Feeds battery and phone state broadcasts to a BatteryStatusMonitor and records what its callback
 * reports, one string per call.
 */
package com.miui.home.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusMonitorTest {
    private final ArrayList<String> events = new ArrayList<String>();

    /**
     * Every broadcast says the status is charging; whether the monitor reports charging follows
     * the plugged value, as the expected log shows.
     */
    private void battery(Application app, int level, int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsBatteryWhileChargingOrLowAndThePhoneState() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryStatusMonitor monitor = new BatteryStatusMonitor(app);
        monitor.addCallback(new BatteryInfoCallback() {
            public void onBatteryChanged(boolean valid, boolean charging, int level) {
                events.add(valid + " " + charging + " " + level);
            }

            public void onLevelChanged(int level) {
            }

            public void onMessageChanged(String message) {
                events.add(message);
            }

            public void onInfoUnavailable() {
            }
        });
        // Unplugged at 57 reports nothing, and plugged at 57 and 58 reports charging. Leaving the
        // charger at 30 reports invalid and not charging; at 10, still unplugged, the report is
        // valid again.
        battery(app, 57, 0);
        battery(app, 57, BatteryManager.BATTERY_PLUGGED_AC);
        battery(app, 58, BatteryManager.BATTERY_PLUGGED_AC);
        battery(app, 30, 0);
        battery(app, 10, 0);
        // A ringing phone reaches the callback as the message RINGING.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        // The five battery broadcasts give four battery events, in order, before the phone
        // message.
        assertEquals("[true true 57, true true 58, false false 30, true false 10, RINGING]", events.toString());
    }
}
