/*
 * Calls notifyDataSetChanged on the host fragment's adapter so its views rebind to the current
 * data.
 */
package com.android.thememanager.activity;

class NotifyDataChangedRunnable implements Runnable{
    
    final LocalResourceFragment host;
    
    NotifyDataChangedRunnable(LocalResourceFragment fragment){
        host = fragment;
    }

    @Override
    public void run() {
        host.adapter.notifyDataSetChanged();
    }

}
