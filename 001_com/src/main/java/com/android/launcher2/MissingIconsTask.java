/*
 * Runnable that hands the data given at construction to the callback's addIcons, after resolving
 * the callback through loader.findCallback.
 */
package com.android.launcher2;

import android.util.Log;

import java.util.ArrayList;

class MissingIconsTask extends AbstractModelTask {
    final LoaderTask loader;
    final DataCallback callback;
    
    MissingIconsTask(LoaderTask modelLoader, Object object, DataCallback dataCallback) {
        super(modelLoader.model, object);
        this.loader = modelLoader;
        this.callback = dataCallback;
    }
    
    @Override
    public void run() {
        DataCallback dataCallback = this.loader.findCallback(this.callback);
        // Skipped once the loader has stopped or when findCallback returns null.
        if (this.loader.mStopped || dataCallback == null) {
            return;
        }
        Log.d("MiHomeLog-Launcher.Model", "Finally adding missing icons");
        // mData must be an ArrayList at run time, otherwise the cast throws ClassCastException.
        dataCallback.addIcons((ArrayList)this.mData);
    }
}
