/*
 * Unless the loader has stopped or the callback is null, calls bindFinished and only afterwards
 * clears the model's mItems list.
 */
package com.android.launcher2;

class StopAwareCallbackTask implements Runnable {
    
    final LoaderTask loader;
    final DataCallback callback;
    
    StopAwareCallbackTask(LoaderTask loader, DataCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        if (!loader.mStopped && this.callback != null) {
            this.callback.bindFinished();
            this.loader.model.mItems.clear();
        }
    }
}
