/*
 * Wraps the gadget's refresh method in a Runnable so it can be posted or scheduled.
 */
package com.android.launcher2.gadget;

class RefreshRunnable implements Runnable {
    final ClearTaskGadgetView gadget;

    RefreshRunnable(ClearTaskGadgetView gadgetView) {
        gadget = gadgetView;
    }

    @Override
    public void run() {
        gadget.refresh();
    }
}
