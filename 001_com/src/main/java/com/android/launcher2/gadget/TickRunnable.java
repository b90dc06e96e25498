package com.android.launcher2.gadget;

import android.os.SystemClock;

/**
 * Recurring tick for a Clock. It stops rescheduling itself once the clock is paused or has no
 * listener.
 */
class TickRunnable implements Runnable {
  final Clock ticker;

  TickRunnable(Clock clock) {
    this.ticker = clock;
  }

  @Override
  public void run() {
    if ((this.ticker.paused) || (this.ticker.listener == null)) {
      return;
    }
    this.ticker.notifyListener();
    // Example: interval 1000 ms at a wall time ending in 350 ms waits 650 ms, landing on the next
    // whole second.
    int interval = this.ticker.listener.getUpdateInterval();
    // Schedule the next tick on the next interval boundary of the wall clock
    this.ticker.mHandler.postAtTime(this.ticker.tickRunnable, interval - System.currentTimeMillis() % interval + SystemClock.uptimeMillis());
  }
}
