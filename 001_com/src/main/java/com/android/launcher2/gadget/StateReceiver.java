/*
 * Maps system broadcasts to refresh calls on the toggle manager. Each matched action returns at
 * once, so one intent triggers only one branch.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StateReceiver extends BroadcastReceiver {
    final ToggleManager host;

    StateReceiver(ToggleManager toggleManager) {
        this.host = toggleManager;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action) || "android.net.wifi.SCAN_RESULTS".equals(action) || "android.net.wifi.STATE_CHANGE".equals(action)) {
            // Wi-Fi intents go to the platform backend before the refresh, so the refresh sees the
            // state the backend has just handled.
            this.host.platformBackend.handleIntent(context, intent);
            this.host.refreshWifi();
            return;
        }
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            this.host.refreshBluetooth();
            return;
        }
        if ("android.media.RINGER_MODE_CHANGED".equals(action)) {
            // A ringer mode change updates both toggles, while a vibrate setting change below
            // updates only vibrate.
            this.host.refreshMute();
            this.host.refreshVibrate();
            return;
        }
        if ("android.media.VIBRATE_SETTING_CHANGED".equals(action)) {
            this.host.refreshVibrate();
            return;
        }
        if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
            this.host.refreshFlightMode();
        }
    }
}
