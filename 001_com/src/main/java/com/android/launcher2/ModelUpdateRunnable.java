/*
 * Runnable that halts the given loader by calling its stopLoading.
 */
package com.android.launcher2;

class ModelUpdateRunnable implements Runnable {
    final LoaderTask model;

    ModelUpdateRunnable(LoaderTask modelLoader) {
        model = modelLoader;
    }

    @Override
    public void run() {
        model.stopLoading();
    }
}
