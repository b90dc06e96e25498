/*
 * Toggle command that reports Wi-Fi state and tracks a wifiConnected flag from three broadcasts.
 * Enabled-state broadcasts set the flag and reset a scan counter. Each scan-results broadcast
 * counts up, and the third one clears the flag. A network state change stops that counting and
 * sets the flag from the connection's detailed state. Enabling or disabling runs on a background
 * WifiToggleTask.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

final class WifiStateCommand extends ToggleCommand {

    public boolean wifiConnected;
    private int scanCount;

    public WifiStateCommand() {
        wifiConnected = false;
        scanCount = 0;
    }

    /**
     * Converts a WifiManager state code into this command's state code. For example, enabled (3)
     * gives 1, disabled (1) gives 0, disabling (0) gives 3 and enabling (2) gives 2. Any other
     * value gives 4.
     */
    private static int mapWifiState(int i) {
        switch (i) {
        case 2: // '\002'
            return 2;

        case 1: // '\001'
            return 0;

        case 0: // '\0'
            return 3;

        case 3: // '\003'
            return 1;

        default:
            return 4;
        }
    }

    @Override
    public int queryState(Context context) {
        // A missing Wi-Fi service reports state 4, the same as an unknown code.
        WifiManager wifimanager = (WifiManager) context.getSystemService("wifi");
        if (wifimanager != null) {
            return mapWifiState(wifimanager.getWifiState());
        } else {
            return 4;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            // A broadcast without the extra yields -1, which maps to state 4.
            int i = intent.getIntExtra("wifi_state", -1);
            setState(context, mapWifiState(i));
            if (3 == i) {
                wifiConnected = true;
                scanCount = 0;
            }
        } else if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
            // The counter stops at 3. Once a network state change has set it to 3, scan results no
            // longer clear the flag until an enabled broadcast resets the counter to 0.
            if (scanCount < 3) {
                scanCount = 1 + scanCount;
                if (scanCount == 3) {
                    wifiConnected = false;
                }
            }
        } else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            scanCount = 3;
            NetworkInfo.DetailedState detailedstate = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getDetailedState();
            boolean flag1;
            // Scanning, connecting, authenticating, obtaining an address and connected all count
            // as connected; every other detailed state clears the flag.
            if (android.net.NetworkInfo.DetailedState.SCANNING == detailedstate || android.net.NetworkInfo.DetailedState.CONNECTING == detailedstate || android.net.NetworkInfo.DetailedState.AUTHENTICATING == detailedstate || android.net.NetworkInfo.DetailedState.OBTAINING_IPADDR == detailedstate || android.net.NetworkInfo.DetailedState.CONNECTED == detailedstate)
                flag1 = true;
            else
                flag1 = false;
            wifiConnected = flag1;
        }
    }

    @Override
    protected void setEnabled(Context context, boolean flag) {
        WifiManager wifimanager = (WifiManager) context.getSystemService("wifi");
        // Without a Wi-Fi service the request is only logged and nothing changes.
        if (wifimanager == null) {
            Log.d("ActionCommand", "No wifiManager.");
        } else {
            (new WifiToggleTask(this, wifimanager, flag)).execute(new Void[0]);
        }
    }
}
