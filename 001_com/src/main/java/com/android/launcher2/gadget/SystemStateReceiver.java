/*
 * Broadcast receiver that maps each system-state action it recognises to the matching update
 * methods on QuickSwitchModel; any other action is ignored.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemStateReceiver extends BroadcastReceiver {
    final QuickSwitchModel owner;

    SystemStateReceiver(QuickSwitchModel model) {
        this.owner = model;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action) || "android.net.wifi.SCAN_RESULTS".equals(action) || "android.net.wifi.STATE_CHANGE".equals(action)) {
            // For all three wifi actions, the intent goes to wifiHelper before updateWifiState
            // runs.
            this.owner.wifiHelper.handleIntent(context, intent);
            this.owner.updateWifiState();
        } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            this.owner.updateBluetooth();
        } else if ("android.media.RINGER_MODE_CHANGED".equals(action)) {
            // A ringer mode change also refreshes the vibrate state, so both switches are updated
            // from the same broadcast.
            this.owner.updateRingerMode();
            this.owner.updateVibrateMode();
        } else if ("android.media.VIBRATE_SETTING_CHANGED".equals(action)) {
            this.owner.updateVibrateMode();
        } else if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
            this.owner.updateAirplaneMode();
        }
    }
}
