/*
 * Routes broadcasts by their action to the StatusGadgetController's update methods. Wi-Fi intents
 * go to the controller's wifiTracker before updateWifi runs, so the update sees the tracker's new
 * state. A ringer-mode change also refreshes vibrate. Actions not listed here are ignored.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsChangeReceiver extends BroadcastReceiver
{
    final StatusGadgetController controller;

    SettingsChangeReceiver(StatusGadgetController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // All three Wi-Fi actions take the same path: the tracker handles the intent first, then
        // the view updates.
        if (("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) || ("android.net.wifi.SCAN_RESULTS".equals(action)) || ("android.net.wifi.STATE_CHANGE".equals(action)))
        {
            this.controller.wifiTracker.handleIntent(context, intent);
            this.controller.updateWifi();
            return;
        }
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action))
        {
            this.controller.updateBluetooth();
            return;
        }
        if ("android.media.RINGER_MODE_CHANGED".equals(action))
        {
            // Vibrate is refreshed too, because this branch returns before reaching the
            // vibrate-setting check below.
            this.controller.updateRingerMode();
            this.controller.updateVibrate();
            return;
        }
        if ("android.media.VIBRATE_SETTING_CHANGED".equals(action))
        {
            this.controller.updateVibrate();
            return;
        }
        if ("android.intent.action.AIRPLANE_MODE".equals(action))
        {
            this.controller.updateAirplaneMode();
            return;
        }
    }
}
