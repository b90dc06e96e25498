/*
 * Runs the loader's missing-icon load-and-bind step, logging step 3 before it and step 4 after;
 * step 4 is logged only if loadAndBindMissingIcons returns normally.
 */
package com.android.launcher2;

import com.miui.log.Logger;

class LoadMissingIconsRunnable implements Runnable {
    final LoaderTask loader;

    LoadMissingIconsRunnable(LoaderTask loaderTask) {
        loader = loaderTask;
    }

    @Override
    public void run() {
        Logger.info("Launcher.Model", "step 3: start loading missing icons");
        loader.loadAndBindMissingIcons();
        Logger.info("Launcher.Model", "step 4: after loading missing icons");
    }
}
