/*
 * Runnable that calls the controller's reload each time it runs, so a reload can be scheduled.
 */
package com.android.launcher2.gadget;

class ReloadRunnable implements Runnable {

    final DetailController controller;

    ReloadRunnable(DetailController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.reload();
    }
}
