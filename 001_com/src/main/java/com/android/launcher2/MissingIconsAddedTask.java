/*
 * Delivers the list of icons added while loading missing icons to bindAppsAdded on callbacks
 * resolved through tryGetCallbacks.
 */
package com.android.launcher2;

import java.util.ArrayList;

import com.miui.log.Logger;

class MissingIconsAddedTask extends AbstractModelTask {
    final LoaderTask loader;
    final LoaderCallbacks callbacks;

    MissingIconsAddedTask(LoaderTask loaderTask, Object data, LoaderCallbacks callback) {
        // The superclass receives the loader's model rather than the loader itself.
        super(loaderTask.model, data);
        loader = loaderTask;
        callbacks = callback;
    }

    @Override
    public void run() {
        Logger.info("Launcher.Model", "before call bindAppsAdded() in loadAndBindMissingIcons");
        LoaderCallbacks cb = loader.tryGetCallbacks(callbacks);
        // Skipped when the loader is stopped or no callbacks resolve, so a stopped load binds
        // nothing.
        if (!loader.mStopped && cb != null) {
            Logger.info("Launcher.Model", "Finally adding missing icons");
            cb.bindAppsAdded((ArrayList) mData);
        }
    }
}
