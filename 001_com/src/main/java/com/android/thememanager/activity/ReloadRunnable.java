/*
 * Runnable that reloads the local theme tab's data and then refreshes its views, in that order.
 */
package com.android.thememanager.activity;

class ReloadRunnable implements Runnable {
    final ThemeLocalTab host;

    ReloadRunnable(ThemeLocalTab themeLocalTab) {
        this.host = themeLocalTab;
    }

    public void run() {
        this.host.reloadData();
        this.host.refreshViews();
    }
}
