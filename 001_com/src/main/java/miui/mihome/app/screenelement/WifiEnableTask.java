/*
 * A background task that turns Wi-Fi on or off through WifiManager away from the calling thread.
 * Before enabling Wi-Fi, it stops a hotspot that is starting or running.
 */
package miui.mihome.app.screenelement;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

class WifiEnableTask extends AsyncTask<Void, Void, Void> {
    final WifiStateTracker mOwner;
    final WifiManager mWifiManager;
    final boolean mEnable;

    WifiEnableTask(WifiStateTracker owner, WifiManager manager, boolean enable) {
        this.mOwner = owner;
        this.mWifiManager = manager;
        this.mEnable = enable;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        int state = this.mWifiManager.getWifiApState();
        // turn the hotspot off first when it is enabling or enabled
        if (this.mEnable && (state == WifiManager.WIFI_AP_STATE_ENABLING || state == WifiManager.WIFI_AP_STATE_ENABLED)) {
            this.mWifiManager.stopSoftAp();
        }
        // This call runs in both directions. Disabling skips the hotspot check and just turns
        // Wi-Fi off.
        this.mWifiManager.setWifiEnabled(this.mEnable);
        return null;
    }
}
