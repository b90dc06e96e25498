/*
 * Bound to one FullscreenActivity, it finishes that activity when the lockscreen UNLOCKED
 * broadcast arrives and ignores every other action.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishOnUnlockReceiver extends BroadcastReceiver {
    final FullscreenActivity fullscreenActivity;

    public FinishOnUnlockReceiver(FullscreenActivity _fullscreenActivity) {
        fullscreenActivity = _fullscreenActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("com.miui.mihome.intent.action.lockscreen.UNLOCKED".equals(intent.getAction()))
            fullscreenActivity.finish();
    }
}
