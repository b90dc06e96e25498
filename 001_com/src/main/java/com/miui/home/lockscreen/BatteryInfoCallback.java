/*
 * Listener for the battery state, level, message and unavailable events that BatteryStatusMonitor
 * delivers.
 */
package com.miui.home.lockscreen;

public interface BatteryInfoCallback {
    void onBatteryChanged(boolean valid, boolean charging, int level);

    void onLevelChanged(int level);

    void onMessageChanged(String message);

    void onInfoUnavailable();

}
