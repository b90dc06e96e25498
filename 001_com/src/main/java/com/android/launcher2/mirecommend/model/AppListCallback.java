/*
 * Receives the loaded list of AppInfo once the apps are available.
 */
package com.android.launcher2.mirecommend.model;

import java.util.List;

public interface AppListCallback {
    void onAppsLoaded(List<AppInfo> apps);
}
