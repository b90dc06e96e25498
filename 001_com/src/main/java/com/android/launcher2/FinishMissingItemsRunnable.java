/*
 * Runs after missing icons are handled: it resolves callbacks through the loader's tryGetCallbacks
 * and, if the loader is not stopped and a callback exists, calls onBindStarted and logs the time
 * since launch started.
 */
package com.android.launcher2;

import com.miui.mihome.MiHomeApplication;
import com.miui.log.Logger;

class FinishMissingItemsRunnable implements Runnable {
    final LoaderTask loader;
    final LoaderCallbacks callbacks;

    FinishMissingItemsRunnable(LoaderTask loaderTask, LoaderCallbacks callback) {
        loader = loaderTask;
        callbacks = callback;
    }

    @Override
    public void run() {
        Logger.info("Launcher.Model", "before call finishBindingMissingItems() in loadAndBindMissingIcons");
        LoaderCallbacks cb = loader.tryGetCallbacks(callbacks);

        if (!loader.mStopped && cb != null) {
            cb.onBindStarted();
            // The elapsed time is current wall-clock milliseconds minus launchStartTime; for
            // example, 5300 minus 5000 logs 300.
            Logger.info("Launcher-Start", "LoadTask finishBindingMissingItems at time is: " + (System.currentTimeMillis() - MiHomeApplication.launchStartTime));
        }
    }
}
