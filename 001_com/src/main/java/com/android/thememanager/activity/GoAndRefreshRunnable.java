/*
 * Reloads the host fragment's data, then refreshes its view so the view shows the reloaded data.
 */
package com.android.thememanager.activity;

class GoAndRefreshRunnable implements Runnable{
    
    final LocalResourceFragment host;
    
    GoAndRefreshRunnable(LocalResourceFragment fragment){
        host = fragment;
    }

    @Override
    public void run() {
        host.loadData();
        host.refreshView();
    }
}
