/*
 * Runnable that marks the loader's current binding step as done and wakes one thread waiting on
 * the loader object.
 */
package com.android.launcher2;

import android.util.Log;

class BindingStepDoneTask implements Runnable {
    
    final LoaderTask loader;
    
    BindingStepDoneTask(LoaderTask loader) {
        this.loader = loader;
        
    }
    
    @Override
    public void run() {
        LoaderTask modelLoader = this.loader;
        // notify needs the loader's monitor, and setting bindingStepDone under the same lock means
        // a woken waiter sees the flag.
        synchronized (modelLoader) {
            this.loader.bindingStepDone = true;
            Log.d("MiHomeLog-Launcher.Model", "done with previous binding step");
            this.loader.notify();
            
        }
    }
}
