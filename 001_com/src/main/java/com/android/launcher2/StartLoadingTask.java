/*
 * Calls startLoading on the callback exactly as passed, without findCallback, unless the loader
 * has stopped or the callback is null.
 */
package com.android.launcher2;

class StartLoadingTask implements Runnable {
    
    final LoaderTask loader;
    final DataCallback callback;
    
    StartLoadingTask(LoaderTask loader, DataCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        if (!loader.mStopped && this.callback != null) {
            this.callback.startLoading();
        }
        
    }
}
