/*
 * Wi-Fi variant of ToggleManager. It reads and changes the Wi-Fi state through WifiManager and
 * tracks whether Wi-Fi is in use. queryState and handleIntent both map WifiManager states onto
 * codes 0 to 4 with mapWifiState, and applyState hands the on/off change to a WifiToggleTask.
 * handleIntent keeps isActive and scanResultCount in step. Enabling Wi-Fi sets isActive and resets
 * the count, and three scan results that arrive before any network-state broadcast clear isActive.
 * A network-state broadcast sets the count to 3 and derives isActive from the connection's
 * detailed state.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.util.Log;

final class WifiToggleManager extends ToggleManager {
    public boolean isActive = false;
    /**
     * Counts scan results since Wi-Fi was enabled and stops at 3.
     */
    private int scanResultCount = 0;

    @Override
    public int queryState(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return mapWifiState(wifiManager.getWifiState());
        } else {
            // 4 is also the code mapWifiState gives unknown states, so a missing service reads the
            // same as an unrecognised state.
            return 4;
        }
    }

    @Override
    protected void applyState(Context context, boolean newState) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.d("MiHomeLog-ToggleManager", "No wifiManager.");
            return;
        }
        WifiToggleTask task = new WifiToggleTask(this, wifiManager, newState);
        task.execute();
    }

    /**
     * Codes: enabled 1, disabled 0, enabling 2, disabling 3, and any other value 4.
     */
    private static int mapWifiState(int wifiState) {
        switch (wifiState) {
        case (WifiManager.WIFI_STATE_ENABLED):
            return 1;
        case (WifiManager.WIFI_STATE_DISABLED):
            return 0;
        case (WifiManager.WIFI_STATE_ENABLING):
            return 2;
        case (WifiManager.WIFI_STATE_DISABLING):
            return 3;
        default:
            return 4;
        }
    }
    
    @Override
    public void handleIntent(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A broadcast without the extra yields -1, which maps to 4.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            onTransitionComplete(context, mapWifiState(wifiState));
            // Example: an enabled broadcast reports code 1, sets isActive and resets the count to
            // 0. Three later scan results raise the count to 3, and the third one clears isActive.
            if(WifiManager.WIFI_STATE_ENABLED == wifiState) {
                isActive = true;
                scanResultCount = 0;
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // after three scan results without a connection, wifi is no longer considered active
            if (scanResultCount < 3) {
                scanResultCount++;
                if (scanResultCount == 3) {
                    isActive = false;
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Setting the count to 3 stops later scan results from clearing isActive until Wi-Fi
            // is enabled again.
            scanResultCount = 3;
            NetworkInfo nInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            DetailedState wifiStatus = nInfo.getDetailedState();
            // Scanning, connecting, authenticating, obtaining an address and connected all count
            // as active. Every other detailed state clears isActive.
            isActive = (DetailedState.SCANNING == wifiStatus) || (DetailedState.CONNECTING == wifiStatus) || 
                    (DetailedState.AUTHENTICATING == wifiStatus) || (DetailedState.OBTAINING_IPADDR == wifiStatus) || 
                    (DetailedState.CONNECTED == wifiStatus);
        }
    }
}
