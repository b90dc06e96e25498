/*
 * Turns battery-changed broadcasts into a BatteryStatus for the monitor, and hands the call state
 * from either phone-state action to the monitor's message hook; any other action is ignored.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

/**
 * Hands battery and phone state broadcasts to the monitor of the lock screen.
 */
class InfoReceiver extends BroadcastReceiver {
    final BatteryStatusMonitor monitor;

    InfoReceiver(BatteryStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Missing extras fall back to unknown status, level 0, not plugged (0) and scale 100,
            // so the level reads as a percentage by default.
            monitor.updateStatus(new BatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)));
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action) || "android.intent.action.PHONE_STATE_EXT".equals(action)) {
            // The state string may be null when the broadcast carries no EXTRA_STATE.
            monitor.notifyMessageChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        }
    }
}
