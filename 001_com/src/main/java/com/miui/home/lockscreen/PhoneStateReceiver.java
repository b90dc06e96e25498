/*
 * Keeps LockscreenService.phoneState current and moves the lock screen out of the way of calls: a
 * ring while the lock screen is on broadcasts DISMISS and is remembered, and a return to idle
 * shows the lock screen again.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {
    final LockscreenService service;
    private boolean dismissedForCall = false;

    public PhoneStateReceiver(LockscreenService lockscreenService) {
        service = lockscreenService;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action))
                service.phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            else if ("android.intent.action.PHONE_STATE_EXT".equals(action))
                service.phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Offhook changes nothing here, so ringing, answering and hanging up still end with
            // one call to showLockscreen, made directly rather than through the service's handler.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(service.phoneState)) {
                if (dismissedForCall) {
                    service.showLockscreen();
                    dismissedForCall = false;
                }
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(service.phoneState) && LockscreenService.lockScreenOn) {
                Intent finishIntent = new Intent("com.miui.mihome.intent.action.lockscreen.DISMISS");
                finishIntent.setPackage(service.getPackageName());
                service.sendBroadcast(finishIntent);
                dismissedForCall = true;
            }
        }
    }
}
