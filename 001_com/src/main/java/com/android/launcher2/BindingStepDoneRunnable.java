/*
 * Marks the loader's current binding step done and wakes a thread waiting on the loader.
 */
package com.android.launcher2;

import com.miui.log.Logger;

class BindingStepDoneRunnable implements Runnable {
    final LoaderTask loader;

    BindingStepDoneRunnable(LoaderTask loaderTask) {
        loader = loaderTask;
    }

    @Override
    public void run() {
        synchronized (loader) {
            loader.bindStepDone = true;
            Logger.info("Launcher.Model", "done with previous binding step");
            // notify must run while holding the loader's lock, or Java throws
            // IllegalMonitorStateException; it wakes one waiter.
            loader.notify();
        }
    }
}
