/*
 * Broadcast receiver that finishes the MiHomeMainActivity it was built with when an intent with
 * the launcher STARTED action arrives; any other action, including none, is ignored.
 */
package com.miui.mihome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainActivityStartedReceiver extends BroadcastReceiver {

    final MiHomeMainActivity activity;

    public MainActivityStartedReceiver (MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.miui.mihome.intent.action.launcher.STARTED".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
