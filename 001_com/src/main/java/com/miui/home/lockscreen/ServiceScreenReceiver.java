/*
 * Passes every intent it receives, unchanged, to the owning LockscreenService's handleIntent, with
 * no filtering of its own.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceScreenReceiver extends BroadcastReceiver {
    final LockscreenService service;

    public ServiceScreenReceiver(LockscreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.handleIntent(intent);
    }
}
