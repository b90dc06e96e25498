/*
 * Runnable that asks the import fragment to refresh its import menu item.
 */
package com.android.thememanager.activity;

class ListRefreshRunnable implements Runnable {
    final ThemeImportFragment activity;

    ListRefreshRunnable(ThemeImportFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshImportMenuItem();
    }
}
