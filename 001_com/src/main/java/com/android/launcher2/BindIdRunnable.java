/*
 * Runnable that calls onLoaderReset on the given callbacks, without a stop check or a null check.
 */
package com.android.launcher2;

class BindIdRunnable implements Runnable {
    final LoaderTask model;
    final LoaderCallbacks callbacks;

    BindIdRunnable(LoaderTask modelLoader, LoaderCallbacks callback) {
        model = modelLoader;
        callbacks = callback;
    }

    @Override
    public void run() {
        callbacks.onLoaderReset();
    }
}
