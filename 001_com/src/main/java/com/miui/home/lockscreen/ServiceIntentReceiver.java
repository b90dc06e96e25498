/*
 * Forwards every broadcast it receives, unfiltered, to LockscreenService.handleIntent, where all
 * action matching happens.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceIntentReceiver extends BroadcastReceiver {
    final LockscreenService service;

    public ServiceIntentReceiver(LockscreenService lockscreenService) {
        service = lockscreenService;
    }

    public void onReceive(Context context, Intent intent) {
        service.handleIntent(intent);
    }
}
