/*
 * Broadcast receiver that finishes its MiHomeLauncherNodisplayPartner when the launcher STARTED
 * action arrives.
 */
package com.miui.mihome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LauncherStartedReceiver extends BroadcastReceiver {
    final MiHomeLauncherNodisplayPartner partner;

    public LauncherStartedReceiver(MiHomeLauncherNodisplayPartner nodisplayPartner) {
        partner = nodisplayPartner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and putting the constant first keeps a null action from
        // throwing.
        if ("com.miui.mihome.intent.action.launcher.STARTED".equals(intent.getAction())) {
            partner.finish();
        }
    }
}
