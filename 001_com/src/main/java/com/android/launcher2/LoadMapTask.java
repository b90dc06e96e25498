/*
 * Model task that, when run, passes a folder map to the callback the model resolves. It skips
 * binding when that callback resolves to null.
 */
package com.android.launcher2;

import java.util.HashMap;

class LoadMapTask extends AbstractModelTask {
    final LauncherModel model;
    final DataCallback callback;

    LoadMapTask(final LauncherModel model, final Object o, final DataCallback callback) {
        super(model, o);
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        final DataCallback resolveCallback = this.model.resolveCallback(this.callback);
        if (resolveCallback != null) {
            resolveCallback.bindFolders((HashMap)this.mData);
        }
    }
}
