/*
 * Listener contract for KeyguardUpdateMonitor, which fans battery, integer, string and refresh
 * updates out to each registered implementation.
 */
package com.miui.home.lockscreen;

public interface InfoCallback {
    void onBatteryStatusChanged(boolean checked, boolean plugged, int num);

    void onIntChanged(int num);

    void onRefresh();

    void onStringChanged(String msg);
}
