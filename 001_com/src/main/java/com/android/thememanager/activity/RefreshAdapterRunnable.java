/*
 * Runnable that tells the local theme tab's adapter its data changed, so the list redraws wherever
 * it is posted.
 */
package com.android.thememanager.activity;

class RefreshAdapterRunnable implements Runnable {
    final ThemeLocalTab host;

    RefreshAdapterRunnable(ThemeLocalTab themeLocalTab) {
        this.host = themeLocalTab;
    }

    public void run() {
        host.adapter.notifyDataSetChanged();
    }
}
