package com.android.launcher2;

class ModelUpdateRunnable implements Runnable {
    final ModelLoader model;

    ModelUpdateRunnable(ModelLoader modelLoader) {
        model = modelLoader;
    }

    @Override
    public void run() {
        // Its only action is to stop the loader.
        model.stopLoading();
    }
}
