package com.android.launcher2.gadget;

/**
 * Runs the bar of the clear button down to 0; ScheduleAnimatorListener then reads the memory again.
 */
class ScheduleRunnable implements Runnable {
    final MemoryClearButton controller;

    ScheduleRunnable(MemoryClearButton gadgetView) {
        controller = gadgetView;
    }

    @Override
    public void run() {
        controller.progressBar.animateTo(0, new ScheduleAnimatorListener(this));
    }
}
