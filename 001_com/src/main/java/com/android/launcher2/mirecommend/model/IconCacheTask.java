/*
 * Background job that fetches one recommended app's details into its sourceTag, then stores that
 * value in user preferences under the app's package name.
 */
package com.android.launcher2.mirecommend.model;

import com.miui.home.config.UserPreferenceManager;

class IconCacheTask implements Runnable {
    final RecommendDataManager manager;
    final AppInfo app;

    IconCacheTask(RecommendDataManager manager, AppInfo app) {
        this.manager = manager;
        this.app = app;
    }

    @Override
    public void run() {
        app.sourceTag = app.fetchDetails();
        UserPreferenceManager.saveMiDownloadUrl(manager.mContext, app.packageName, app.sourceTag);
    }
}
