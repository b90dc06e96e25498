/*
 * KeyguardStatusMonitor's notify loops call these for time, battery, ringer and phone-state
 * changes.
 */
package com.miui.home.lockscreen;

public interface StatusCallback {
    void onTimeChanged();

    void onBatteryChanged(boolean charging, boolean plugged, int batteryLevel);

    void onRingerModeChanged(int mode);

    void onPhoneStateChanged(String phoneState);
}
