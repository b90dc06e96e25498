/*
 * Resolves the callback through loader.findCallback and calls bindFinished on the result, skipping
 * the call when it is null; unlike LoaderFinishTask, it does not check mStopped.
 */
package com.android.launcher2;

class LoaderCallbackTask implements Runnable {
    
    final LoaderTask loader;
    final DataCallback callback;
    
    LoaderCallbackTask(LoaderTask loader, DataCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        DataCallback aCallback =loader.findCallback(this.callback);
        if (aCallback != null) {
            aCallback.bindFinished();
        }
    }
}
