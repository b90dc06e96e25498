package com.android.launcher2.gadget;

import android.os.SystemClock;

/**
 * Refreshes the host, then schedules itself again on the host handler until the host is paused or
 * has no schedule.
 */
class PeriodicUpdater implements Runnable {
    final TimedGadget host;

    PeriodicUpdater(TimedGadget aHost) {
        host = aHost;
    }

    @Override
    public void run() {
        if (host.paused) return;

        if (host.schedule != null) {
            host.refresh();
            int interval = host.schedule.getIntervalMillis();
            // run again when the wall clock reaches the next multiple of the interval
            host.mHandler.postAtTime(host.updateRunnable,
                    SystemClock.uptimeMillis() + (interval - System.currentTimeMillis() % interval));
        }
    }
}
