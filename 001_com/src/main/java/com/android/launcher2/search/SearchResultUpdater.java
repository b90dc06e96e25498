/*
 * Main-thread task that puts the recent apps collected by RecentAppsLoader into the view's
 * adapter, replacing whatever the grid showed.
 */
package com.android.launcher2.search;

import java.util.List;

class SearchResultUpdater implements Runnable {
    final RecentAppsLoader loader;
    final List results;
    SearchResultUpdater(RecentAppsLoader loader, List results) {
        this.loader = loader;
        this.results = results;
    }
    
    @Override
    public void run() {
        loader.searchAppView.adapter.setItems(results);
    }
}
