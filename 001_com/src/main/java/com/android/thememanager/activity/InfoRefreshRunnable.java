/*
 * Refreshes the fragment's info views and then runs its import check, in that order.
 */
package com.android.thememanager.activity;

class InfoRefreshRunnable implements Runnable {
    final ThemeResourceActivity fragment;

    InfoRefreshRunnable(ThemeResourceActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshInfoViews();
        fragment.checkAndShowImport();
    }
}
