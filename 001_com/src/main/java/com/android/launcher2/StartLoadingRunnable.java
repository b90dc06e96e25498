package com.android.launcher2;

/**
 * Tells callbacks that loading has begun, unless the loader is stopped or callbacks are null.
 */
class StartLoadingRunnable implements Runnable {
    final LoaderTask loader;

    final LoaderCallbacks callbacks;

    StartLoadingRunnable(LoaderTask loaderTask, LoaderCallbacks callback) {
        loader = loaderTask;
        callbacks = callback;
    }

    @Override
    public void run() {
        // If we're not stopped, and still want to be notified, tell
        // the Callbacks
        if (!loader.mStopped && callbacks != null) {
            callbacks.startLoading();
        }
    }
}
