/*
 * Runnable for AppService: when no Launcher is running, it starts the application's model loader
 * with both flags false and stores the preference store's current screen id in the static
 * AppService.sLastCheckTime.
 */
package com.android.launcher2;

import com.miui.home.util.AppPreferenceStore;
import com.miui.log.Logger;

class AppServiceLoader implements Runnable {
    final AppService service;

    AppServiceLoader(AppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!Launcher.launcherRunning) {
            Logger.info("AppService", "start Loader LauncherModel data.");
            ((LauncherApplication) service.getApplication()).getModelLoader().startLoader(service.getApplicationContext(), false, false);
            AppService.sLastCheckTime = AppPreferenceStore.getCurrentScreenId(service.getApplicationContext());
        }
    }
}
