/*
 * When run, casts the inherited mData field to a raw ArrayList and passes it to the callback's
 * onPackagesAdded; a value of another type throws ClassCastException.
 */
package com.android.launcher2;

import java.util.ArrayList;

class AsyncDataTask extends AbstractModelTask {

    final LauncherModel host;
    final String path;
    final DataCallback callback;

    AsyncDataTask(LauncherModel h, Object data, String path, DataCallback c) {
        super(h, data);
        host = h;
        this.path = path;
        callback = c;
    }

    @Override
    public void run() {
        callback.onPackagesAdded((ArrayList) mData);
    }

}
