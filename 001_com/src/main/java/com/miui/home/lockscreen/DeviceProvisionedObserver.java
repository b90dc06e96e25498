/*
 * Content observer that copies the secure device-provisioned setting into
 * BatteryStatusMonitor.deviceProvisioned each time the setting changes, and stops observing once
 * the device is provisioned.
 */
package com.miui.home.lockscreen;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class DeviceProvisionedObserver extends ContentObserver {
    final BatteryStatusMonitor monitor;

    DeviceProvisionedObserver(BatteryStatusMonitor ref, Handler handler) {
        super(handler);
        monitor = ref;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        monitor.deviceProvisioned = Settings.Secure.getInt(monitor.mContext.getContentResolver(),
                Settings.Secure.DEVICE_PROVISIONED, 0) != 0;
        // Clearing the monitor's field after unregistering means the monitor's finalize skips a
        // second unregister.
        if (monitor.deviceProvisioned && monitor.provisionedObserver != null) {
            // We don't need the observer anymore...
            monitor.mContext.getContentResolver().unregisterContentObserver(monitor.provisionedObserver);
            monitor.provisionedObserver = null;
        }
    }
}
