/*
 * Sends the MIUI activation record once. Success saves the report time and zeroes
 * NetworkUtils.retryCount; failure increments that count, which the next record carries.
 */
package com.miui.mihome.common.network;

import android.content.Context;

import com.miui.home.config.UserPreferenceManager;

final class MiuiActiveRetryTask implements Runnable {

    final Context context;

    MiuiActiveRetryTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NetworkUtils.sendMiuiActiveRecord(context)) {
            UserPreferenceManager.updateLauncherActiveRecordMiui(context);
            NetworkUtils.retryCount = 0;
        } else {
            NetworkUtils.retryCount++;
        }
    }
}
