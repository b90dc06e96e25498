/*
 * Broadcast receiver that logs every incoming action. For SMS-received or WAP-push-received
 * broadcasts, it starts an SmsDelayTask built from this receiver and the context. Other actions
 * are only logged.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.log.Logger;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    static String TAG = "SMSBroadcastReceiver";

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        Logger.info(TAG, "---------------intent = " + action);
        if (("android.provider.Telephony.SMS_RECEIVED".equals(action)) || ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(action)))
            new SmsDelayTask(this,paramContext).execute(new Void[0]);
    }


}
