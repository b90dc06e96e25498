/*
 * Runnable that, when run, starts a page load through the given controller's page loader.
 */
package com.android.launcher2.gadget;

class PageLoadRunnable implements Runnable {

    final DetailController controller;

    PageLoadRunnable(DetailController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Always requests page index 0, passing this runnable into the task.
        controller.pageLoader.load(0, new PageLoadTask(this));
    }
}
