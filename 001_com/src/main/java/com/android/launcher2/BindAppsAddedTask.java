/*
 * Model task that passes the list held as its data to the callbacks' bindAppsAdded, with no
 * stop-state or null-callback check.
 */
package com.android.launcher2;

import java.util.ArrayList;

class BindAppsAddedTask extends AbstractModelTask {
    final LoaderTask model;
    final LoaderCallbacks callbacks;

    BindAppsAddedTask(LoaderTask modelLoader, Object data, LoaderCallbacks callback) {
        super(modelLoader, data);
        model = modelLoader;
        callbacks = callback;
    }

    @Override
    public void run() {
        callbacks.bindAppsAdded((ArrayList) mData);
    }
}
