/*
 * Broadcast receiver that finishes the MiHomeLauncherNodisplayPartner it was built with when an
 * intent with the launcher STARTED action arrives; any other action, including none, is ignored.
 */
package com.miui.mihome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NodisplayPartnerStartedReceiver extends BroadcastReceiver {

    final MiHomeLauncherNodisplayPartner launcher;

    public NodisplayPartnerStartedReceiver (MiHomeLauncherNodisplayPartner launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.miui.mihome.intent.action.launcher.STARTED".equals(intent.getAction())) {
            this.launcher.finish();
        }
    }
}
