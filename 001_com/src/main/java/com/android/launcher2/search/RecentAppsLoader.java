/*
 * Background task that fetches up to six recent apps from T9SearchManager, converts them to
 * SearchAppItemInfo and hands them to the main thread through SearchResultUpdater.
 */
package com.android.launcher2.search;

import com.xiaomi.common.library.thread.ThreadUtils;

import java.util.List;

import miui.mihome.t9.T9SearchManager;

class RecentAppsLoader implements Runnable {
    final SearchAppView searchAppView;
    
    RecentAppsLoader(SearchAppView searchAppView) {
        this.searchAppView = searchAppView;
    }
    
    @Override
    public void run() {
        // Holds the view's monitor, the same one afterTextChanged takes, so loading never overlaps
        // a running query. An empty list posts nothing and leaves the grid as it is.
        synchronized (searchAppView) {
            List recentApps;
            recentApps = T9SearchManager.getInstance().getRecentApps(6);
            if (!recentApps.isEmpty()) {
                recentApps = SearchAppItemInfo.toItems(searchAppView.getContext(), recentApps);
                ThreadUtils.runOnMainThread(new SearchResultUpdater(this, recentApps));
            }
        }
    }
}
