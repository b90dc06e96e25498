/*
 * Runnable that holds a context, an item id and a container id and, once run, passes them to
 * LauncherModel.clearInvalidDataInDB.
 */
package com.android.launcher2;

import android.content.Context;

final class DeferredContextTask implements Runnable {
    final Context context;
    final long id;
    final long containerId;

    DeferredContextTask(Context context, long id, long containerId) {
        this.context = context;
        this.id = id;
        this.containerId = containerId;
    }

    @Override
    public void run() {
        LauncherModel.clearInvalidDataInDB(context, id, containerId);
    }
}
