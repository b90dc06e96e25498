/*
 * On each broadcast, starts the feedback service with the submit command, but only when outbox
 * setup succeeds, the outbox is non-empty and a network is available. Because of short-circuit
 * evaluation, the outbox is counted only after init returns true. No file extra is set, so the
 * service scans the whole outbox.
 */
package com.miui.bugreport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.bugreport.report.BugReportUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        if (BugReportUtils.init(appContext) &&
                BugReportUtils.countOutbox() != 0 && BugReportUtils.isNetworkAvailable(appContext)) {
            Intent mihomeService = new Intent(context, MiHomeFeedbackBackgroundService.class);
            mihomeService.putExtra(
                    MiHomeFeedbackBackgroundService.ARG_SERVICE_COMMAND, 
                    MiHomeFeedbackBackgroundService.CMD_SUBMIT_FEEDBACK);
            context.startService(mihomeService);
        }
    }
}
