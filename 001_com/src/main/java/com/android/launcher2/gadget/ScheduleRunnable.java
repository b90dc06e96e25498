package com.android.launcher2.gadget;

/**
 * Hands a new ScheduleCallback to gadget.scheduler, with 0 as the first argument.
 */
class ScheduleRunnable implements Runnable {
    final ClearTaskGadgetView gadget;

    ScheduleRunnable(ClearTaskGadgetView gadgetView) {
        gadget = gadgetView;
    }

    @Override
    public void run() {
        gadget.scheduler.schedule(0, new ScheduleCallback(this));
    }
}
