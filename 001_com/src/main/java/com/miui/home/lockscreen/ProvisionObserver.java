/*
 * Watches the device_provisioned setting for KeyguardUpdateMonitor and copies its value into the
 * monitor's flag on each change.
 */
package com.miui.home.lockscreen;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class ProvisionObserver extends ContentObserver {
    final KeyguardUpdateMonitor monitor;
    ProvisionObserver(KeyguardUpdateMonitor _monitor, Handler handler) {
        super(handler);
        monitor = _monitor;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        int i = Settings.Secure.getInt(monitor.mContext.getContentResolver(), "device_provisioned", 0);
        monitor.deviceProvisioned = (i != 0);

        // Once provisioned it unregisters itself and clears the monitor's reference, so the
        // monitor's finalize does not unregister it again.
        if (monitor.deviceProvisioned && (monitor.provisionObserver != null))
        {
            monitor.mContext.getContentResolver().unregisterContentObserver(monitor.provisionObserver);
            monitor.provisionObserver = null;
        }
    }
}
