/*
 * Off the main thread, sets Wi-Fi to the enable flag through the given WifiManager. When enabling
 * while the access point state is 12 or 13, it calls stopSoftAp first.
 */
package com.android.launcher2.gadget;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

class WifiToggleTask extends AsyncTask<Void, Void, Void> {
    final WifiToggleManager owner;
    final WifiManager wifiManager;
    final boolean enable;

    WifiToggleTask(WifiToggleManager target, WifiManager mgr, boolean enable) {
        owner = target;
        wifiManager = mgr;
        this.enable = enable;
    }

    protected Void doInBackground(Void[] params) {
        int apState = wifiManager.getWifiApState();
        if (enable && (apState == 12 || apState == 13)) {
            wifiManager.stopSoftAp();
        }
        wifiManager.setWifiEnabled(enable);
        return null;
    }

}
