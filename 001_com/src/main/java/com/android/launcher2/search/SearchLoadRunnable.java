/*
 * Loads the cached app intents under the search view's lock so other work that locks the same view
 * waits for it.
 */
package com.android.launcher2.search;

import android.content.Context;

class SearchLoadRunnable implements Runnable {

    final SearchAppView searchView;
    final Context context;

    SearchLoadRunnable(SearchAppView view, Context context) {
        searchView = view;
        this.context = context;
    }

    public void run() {
        synchronized (searchView) {
            // The -1L argument is passed to the loader as it stands.
            LoadedAppCache.loadAppIntents(context, -1L);
        }
    }
}
