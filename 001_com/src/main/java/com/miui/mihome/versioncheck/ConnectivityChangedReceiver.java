/*
 * Starts GrayVersionCheckerService whenever a connectivity broadcast arrives while a network is
 * available. The service itself limits real checks to one per day, so frequent broadcasts cost
 * little.
 */
package com.miui.mihome.versioncheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.mihome.ThreadDebugUtils;
import com.miui.mihome.MiHomeLogger;
import com.miui.mihome.common.network.NetworkUtils;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
        if (NetworkUtils.isNetworkAvailable(context)) {
            context.startService(new Intent(context, GrayVersionCheckerService.class));
        }
    }
}
