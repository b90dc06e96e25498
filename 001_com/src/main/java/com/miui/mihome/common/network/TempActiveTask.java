/*
 * Sends the temporary activation record and stores the report time only on success, so a failed
 * send can repeat the same day.
 */
package com.miui.mihome.common.network;

import android.content.Context;

import com.miui.home.config.UserPreferenceManager;

final class TempActiveTask implements Runnable {
    final Context context;

    TempActiveTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NetworkUtils.sendTempActiveRecord(context)) {
            UserPreferenceManager.updateLauncherActiveRecord(context);
        }
    }
}
