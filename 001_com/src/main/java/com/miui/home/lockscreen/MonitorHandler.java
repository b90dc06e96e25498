/*
 * Turns message codes into KeyguardUpdateMonitor calls: 302 carries a BatteryStatus in obj, 305 an
 * int in arg1, 306 a String in obj, and 301 triggers a refresh; other codes are ignored.
 */
package com.miui.home.lockscreen;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler {
    final KeyguardUpdateMonitor monitor;

    MonitorHandler(KeyguardUpdateMonitor _monitor) {
        monitor = _monitor;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 302:
            KeyguardUpdateMonitor.handleBatteryStatusStatic(monitor, (BatteryStatus)msg.obj);
            break;

        case 305:
            monitor.notifyIntChanged(msg.arg1);
            break;

        case 301:
            monitor.notifyRefresh();
            break;

        case 306:
        	monitor.notifyStringChanged((String)msg.obj);
            break;
        }
    }
}
