/*
 * Watches the device-provisioned secure setting for KeyguardStatusMonitor, copying each new value
 * into the monitor and unregistering itself once the device is provisioned.
 */
package com.miui.home.lockscreen;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class ProvisionContentObserver extends ContentObserver {
    final KeyguardStatusMonitor monitor;

    ProvisionContentObserver(KeyguardStatusMonitor monitor, Handler handler) {
        super(handler);
        this.monitor = monitor;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        monitor.deviceProvisioned = Settings.Secure.getInt(monitor.mContext.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 0) != 0;

        // Nulling the monitor's field after unregistering keeps the monitor's finalize from
        // unregistering it again.
        if (monitor.deviceProvisioned && this.monitor.provisionObserver != null) {
            monitor.mContext.getContentResolver().unregisterContentObserver(this.monitor.provisionObserver);
            monitor.provisionObserver = null;
        }
    }
}
