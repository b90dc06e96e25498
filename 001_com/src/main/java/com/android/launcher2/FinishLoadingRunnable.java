/*
 * Ends a load pass: unless the loader was stopped or no callbacks exist, it reports binding
 * finished and then empties the model's item list.
 */
package com.android.launcher2;

import com.miui.log.Logger;

class FinishLoadingRunnable implements Runnable {
    final LoaderTask loader;

    final LoaderCallbacks callbacks;

    FinishLoadingRunnable(LoaderTask loaderTask, LoaderCallbacks callback) {
        loader = loaderTask;
        callbacks = callback;
    }

    @Override
    public void run() {
        Logger.info("Launcher.Model",
                "in finishLoading Runnable , mStopped = " + loader.mStopped
                    + ", callbacks = " + callbacks);
        if (!loader.mStopped && callbacks != null) {
            callbacks.onBindFinished();
            // Cleared only after onBindFinished returns, so the items stay present during that
            // call.
            loader.model.mItems.clear();
        }
    }
}
