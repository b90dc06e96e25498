/*
 * Model task that reports removed packages: the result passed to the base task is read back as a
 * list and handed to the callback's removal handler when run.
 */
package com.android.launcher2;

import java.util.ArrayList;

class LoaderCallbackRunnable extends AbstractModelTask {
    final DataCallback callback;
    final String key;
    final LauncherModel model;

    LoaderCallbackRunnable(LauncherModel model, Object result, String key, DataCallback callback) {
        super(model, result);
        this.model = model;
        this.key = key;
        this.callback = callback;
    }

    public void run() {
        this.callback.onPackagesRemoved((ArrayList) this.mData);
    }
}
