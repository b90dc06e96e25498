/*
 * Calls onLoadFinished on the callback that loader.findCallback returns for the stored one.
 */
package com.android.launcher2;

class LoaderFinishTask implements Runnable {
    
    final LoaderTask loader;
    final DataCallback callback;
    
    LoaderFinishTask(LoaderTask loader, DataCallback dataCallback) {
        this.loader = loader;
        this.callback = dataCallback;
    }
    
    @Override
    public void run() {
        DataCallback dataCallback = this.loader.findCallback(this.callback);
        // Nothing happens once the loader has stopped or when findCallback yields no callback.
        if (this.loader.mStopped || dataCallback == null) {
            return;
        }
        dataCallback.onLoadFinished();
    }
}
