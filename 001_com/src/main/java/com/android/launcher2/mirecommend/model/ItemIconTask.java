/*
 * Runnable that fetches an app's download URL on whichever thread runs it, stores the URL on the
 * app info, and persists it keyed by package name.
 */
package com.android.launcher2.mirecommend.model;

import com.miui.home.util.AppPreferenceStore;

class ItemIconTask implements Runnable {

    final RecommendDataManager manager;
    final RecommendAppInfo appInfo;

    ItemIconTask(RecommendDataManager dataManager, RecommendAppInfo recommendAppInfo) {
        super();
        manager = dataManager;
        appInfo = recommendAppInfo;
    }

    public void run()
    {
        appInfo.apkUrl = appInfo.fetchApkUrl();
        // fetchApkUrl can return null, and that null is stored too.
        AppPreferenceStore.saveMiDownloadUrl(manager.mContext, appInfo.packageName, appInfo.apkUrl);
    }
}
