/*
 * Forwards every broadcast it receives, unfiltered, to LockscreenService.handleIntent; which
 * actions arrive depends on the filter it is registered with.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockscreenServiceReceiver extends BroadcastReceiver {
    final LockscreenService service;

    public LockscreenServiceReceiver(LockscreenService ref) {
        service = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.handleIntent(intent);
    }
}
