/*
 * Wi-Fi version of NetworkStateTracker. It maps WifiManager states to the tracker's numeric
 * states, switches Wi-Fi through a WifiEnableTask, and keeps a connected flag updated from
 * broadcast intents. handleIntent passes Wi-Fi state changes on through notifyState. It counts
 * scan-result broadcasts so that, after Wi-Fi is enabled, three of them with no network state
 * change in between clear mConnected.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

final class WifiStateTracker extends NetworkStateTracker {
    public boolean mConnected = false;
    private int mScanResultCount = 0;

    @Override // miui.mihome.app.screenelement.NetworkStateTracker
    public int getCurrentState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        // A missing WifiManager reports 4, the same value that unrecognised Wi-Fi states map to.
        return wifiManager != null ? wifiStateToNetworkState(wifiManager.getWifiState()) : 4;
    }

    @Override // miui.mihome.app.screenelement.NetworkStateTracker
    protected void setEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager == null) {
            Log.d("ActionCommand", "No wifiManager.");
        } else {
            new WifiEnableTask(this, wifiManager, enabled).execute(new Void[0]);
        }
    }

    @Override // miui.mihome.app.screenelement.NetworkStateTracker
    public void handleIntent(Context context, Intent intent) {
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            // The default of -1 is used when the extra is absent, and it maps to 4.
            int state = intent.getIntExtra("wifi_state", -1);
            notifyState(context, wifiStateToNetworkState(state));
            // Wi-Fi enabled starts a new count of scan results.
            if (WifiManager.WIFI_STATE_ENABLED == state) {
                this.mConnected = true;
                this.mScanResultCount = 0;
            }
        } else if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
            // The counter stops at 3. For example, after enabling, scans 1 and 2 leave mConnected
            // true, scan 3 sets it false, and later scans change nothing.
            if (this.mScanResultCount < 3) {
                this.mScanResultCount++;
                if (this.mScanResultCount == 3) {
                    this.mConnected = false;
                }
            }
        } else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            // Setting the count to 3 stops later scan results from clearing mConnected until Wi-Fi
            // is enabled again.
            this.mScanResultCount = 3;
            NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");
            NetworkInfo.DetailedState detailed = netInfo.getDetailedState();
            // The flag is true for the in-progress stages as well as CONNECTED. Any other detailed
            // state, such as DISCONNECTED, makes it false.
            this.mConnected = NetworkInfo.DetailedState.SCANNING == detailed || NetworkInfo.DetailedState.CONNECTING == detailed || NetworkInfo.DetailedState.AUTHENTICATING == detailed || NetworkInfo.DetailedState.OBTAINING_IPADDR == detailed || NetworkInfo.DetailedState.CONNECTED == detailed;
        }
    }

    /**
     * Maps DISABLED to 0, ENABLED to 1, ENABLING to 2, DISABLING to 3, and anything else to 4.
     */
    private static int wifiStateToNetworkState(int wifiState) {
        int ret;
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                ret = 3;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                ret = 0;
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                ret = 2;
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                ret = 1;
                break;
            default:
                ret = 4;
                break;
        }
        return ret;
    }
}
