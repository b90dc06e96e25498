package com.android.launcher2;

/**
 * Registers the screen switcher's sensor listener off the UI thread. The monitor is opening
 * meanwhile; a close() asked for before registration ends unregisters it again.
 */
class OpenRunnable implements Runnable {
    final ScreenSwitcherMonitor monitor;
    final OnIndexChangedListener listener;

    OpenRunnable(ScreenSwitcherMonitor monitor, OnIndexChangedListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    public void run() {
        monitor.mState = ScreenSwitcherMonitor$MonitorState.STATE_OPENING;
        monitor.register(listener);
        if (monitor.mCancelled) {
            monitor.unregister();
            monitor.mCancelled = false;
            monitor.mState = ScreenSwitcherMonitor$MonitorState.STATE_CLOSED;
        } else {
            monitor.mState = ScreenSwitcherMonitor$MonitorState.STATE_OPENED;
        }
    }
}
