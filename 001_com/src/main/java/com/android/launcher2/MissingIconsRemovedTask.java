/*
 * Delivers the list of icons to remove after loading missing icons to bindAppsRemoved on callbacks
 * resolved through tryGetCallbacks.
 */
package com.android.launcher2;

import java.util.ArrayList;

import com.miui.log.Logger;

class MissingIconsRemovedTask extends AbstractModelTask {
    final LoaderTask loader;
    final LoaderCallbacks callbacks;

    MissingIconsRemovedTask(LoaderTask loaderTask, Object data, LoaderCallbacks callback) {
        // The superclass receives the loader's model rather than the loader itself.
        super(loaderTask.model, data);
        loader = loaderTask;
        callbacks = callback;
    }

    @Override
    public void run() {
        Logger.info("Launcher.Model", "before call bindAppsRemoved() in loadAndBindMissingIcons");
        LoaderCallbacks cb = loader.tryGetCallbacks(callbacks);
        // Skipped when the loader is stopped or no callbacks resolve, so a stopped load removes
        // nothing.
        if (!loader.mStopped && cb != null) {
            Logger.info("Launcher.Model", "Finally removing useless icons");
            cb.bindAppsRemoved((ArrayList) mData);
        }
    }
}
