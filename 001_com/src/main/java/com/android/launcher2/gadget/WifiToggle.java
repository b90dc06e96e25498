/*
 * Maps WifiManager state onto the toggle's state codes, applies them from state-change broadcasts,
 * and tracks a connecting flag from the broadcast sequence; switching goes through WifiToggleTask.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Manages Wifi state and communicates with the Wifi service.
 */
final class WifiToggle extends ToggleManager2 {

    /**
     * Set when Wi-Fi reaches the enabled state, cleared by the third scan-results broadcast after
     * that, and later set by network-state broadcasts.
     */
    public boolean connecting = false;
    /**
     * Stops at 3; a network-state broadcast sets it to 3 at once, after which scan results no
     * longer change connecting.
     */
    private int scanCount = 0;

    /**
     * Codes: disabled 0, enabled 1, enabling 2, disabling 3, and 4 for unknown or any other value,
     * including the -1 used when a broadcast lacks the state extra.
     */
    private static int mapWifiState(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                return 0;
            case WifiManager.WIFI_STATE_ENABLING:
                return 2;
            case WifiManager.WIFI_STATE_ENABLED:
                return 1;
            case WifiManager.WIFI_STATE_DISABLING:
                return 3;
            case WifiManager.WIFI_STATE_UNKNOWN:
            default:
                return 4;
        }
    }

    @Override
    public int queryState(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Reports 4, the unknown code, when no Wi-Fi service is available.
        if (wifiManager == null)
            return 4;
        return mapWifiState(wifiManager.getWifiState());
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            applyState(context, mapWifiState(wifiState));

            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                connecting = true;
                scanCount = 0;
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            if (scanCount < 3) {
                ++scanCount;
                if (3 == scanCount)
                    connecting = false;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            scanCount = 3;
            // Needs the network-info extra to be present; CONNECTED also counts as connecting, so
            // the flag stays set once a network is up.
            DetailedState detailedState = ((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getDetailedState();
            connecting = DetailedState.SCANNING == detailedState
                    || DetailedState.CONNECTING == detailedState
                    || DetailedState.AUTHENTICATING == detailedState
                    || DetailedState.OBTAINING_IPADDR == detailedState
                    || DetailedState.CONNECTED == detailedState;
        }
    }

    @Override
    protected void applyToggle(Context context, boolean on) {
        WifiManager wifiManager = 
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.d("ToggleManager", "No wifiManager.");
            return;
        }

        // The switch is left to WifiToggleTask via execute; when there is no WifiManager the
        // request is only logged.
        new WifiToggleTask(this, wifiManager, on).execute();
    }
}
