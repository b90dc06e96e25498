/*
 * Runnable that calls LauncherModel.flushPendingSaves with the model's app each time it is run.
 */
package com.android.launcher2;

class DeferredModelTask implements Runnable {
    final LauncherModel model;
    
    DeferredModelTask(LauncherModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        LauncherModel.flushPendingSaves(model.app);
    }
}
