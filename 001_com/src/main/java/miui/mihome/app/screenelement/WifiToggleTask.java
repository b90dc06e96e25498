/*
 * Applies a Wi-Fi on or off request off the calling thread. When enabling while the access-point
 * state reads 12 or 13, it stops the soft AP first. It then sets Wi-Fi to the requested value.
 */
package miui.mihome.app.screenelement;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

class WifiToggleTask extends AsyncTask<Void, Void, Void> {

    final WifiManager wifiManager;
    final boolean enable;
    final WifiStateCommand owner;

    WifiToggleTask(WifiStateCommand wifistatecommand, WifiManager wifimanager, boolean flag) {
        super();
        owner = wifistatecommand;
        wifiManager = wifimanager;
        enable = flag;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        int i = wifiManager.getWifiApState();
        // Turn off the hotspot before enabling Wi-Fi.
        if (enable && (i == 12 || i == 13)) {
            wifiManager.stopSoftAp();
        }
        // Runs for both directions; a disable request never checks or touches the access point.
        wifiManager.setWifiEnabled(enable);
        return null;
    }
}
