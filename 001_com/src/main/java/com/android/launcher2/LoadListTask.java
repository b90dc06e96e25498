/*
 * Model task that binds part of a list to a data callback. The callback is resolved through the
 * model each time the task runs.
 */
package com.android.launcher2;

import java.util.ArrayList;

class LoadListTask extends AbstractModelTask {
    final LauncherModel model;
    final DataCallback callback;
    final int count;
    final int start;

    LoadListTask(final LauncherModel model, final Object o, final DataCallback callback, final int start, final int count) {
        super(model, o);
        this.model = model;
        this.callback = callback;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        final DataCallback resolveCallback = this.model.resolveCallback(this.callback);
        // A null result from resolveCallback leaves nothing to bind to, so the task does nothing.
        if (resolveCallback != null) {
            // The bound range runs from start to start + count, so start 20 and count 10 bind
            // positions 20 up to 30.
            resolveCallback.bindItems((ArrayList)this.mData, this.start, this.start + this.count);
        }
    }
}
