/*
 * Finishes the given FullscreenActivity when the lock screen unlocked broadcast arrives and
 * ignores every other action.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FullscreenUnlockReceiver extends BroadcastReceiver {
    final FullscreenActivity activity;

    public FullscreenUnlockReceiver(FullscreenActivity ref) {
        activity = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant side means a null action is simply ignored.
        if ("com.miui.mihome.intent.action.lockscreen.UNLOCKED".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
