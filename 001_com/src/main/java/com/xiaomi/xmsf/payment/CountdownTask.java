/*
 * Timer task that lowers ChargeFragment's countdownSeconds by one on each run. It posts a tick
 * runnable to the fragment's handler every time, and once the count reaches zero it cancels the
 * timer and posts a finish runnable.
 */
package com.xiaomi.xmsf.payment;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final boolean dismissOnEnd;
    final ChargeFragment fragment;
    final Timer timer;

    CountdownTask(ChargeFragment fragment, boolean dismissOnEnd, Timer timer) {
        this.fragment = fragment;
        this.dismissOnEnd = dismissOnEnd;
        this.timer = timer;
    }

    // Counts down one step per tick and stops the timer once zero is reached.
    @Override
    public void run() {
        // This runs on the Timer's thread, so all view work goes through the fragment's handler.
        // Example: from 3, runs leave 2, 1 and 0, and the third run posts its tick before the
        // finish. A start of 0 or less ends on the first run.
        this.fragment.countdownSeconds--;
        this.fragment.handler.post(new CountdownTickRunnable(this));
        if (this.fragment.countdownSeconds <= 0) {
            this.timer.cancel();
            this.fragment.handler.post(new CountdownFinishRunnable(this));
        }
    }
}
