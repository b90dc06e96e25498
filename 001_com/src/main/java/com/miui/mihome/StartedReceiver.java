/*
 * Closes the partner once the launcher broadcasts that it has started.
 */
package com.miui.mihome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartedReceiver extends BroadcastReceiver {
    final MiHomeLauncherNodisplayPartner partner;

    public StartedReceiver(MiHomeLauncherNodisplayPartner partner) {
        this.partner = partner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first so that a null action compares false instead of throwing.
        if ("com.miui.mihome.intent.action.launcher.STARTED".equals(intent.getAction())) {
            partner.finish();
        }
    }
}
