/*
 * Routes screen-on, screen-off and lockscreen DISMISS broadcasts into the LockscreenActivity it
 * was built with, reading and writing that activity's unlocked and paused flags, its view and its
 * controller directly.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityScreenReceiver extends BroadcastReceiver {
    final LockscreenActivity activity;

    public ActivityScreenReceiver(LockscreenActivity _activity) {
        activity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // With an alarm on top, the view is only reattached. Otherwise, while still
                // locked, the lock screen is resumed only when another activity holds the top.
                if (activity.isAlarmOnTop())
                    activity.attachLockscreenView(false);
                else if (!activity.unlocked && !activity.getTopActivity().equals(activity.getComponentName())) {
                    Log.i("MiHomeLog-LockscreenActivity", "force resume lock screen to retrieve focus while screen_on");
                    activity.resumeLockscreen();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action) && !activity.powerManager.isScreenOn() && !activity.paused) {
                // Acts only when the power manager also reports the screen off and the activity is
                // not already paused, so a repeated screen-off does nothing.
                activity.paused = true;
                if (activity.lockscreenView != null)
                    activity.lockscreenView.onPause();
                if (activity.controller != null)
                    activity.controller.unregisterTimeReceiver();
            } else if ("com.miui.mihome.intent.action.lockscreen.DISMISS".equals(action))
                activity.startIntent(null, 0);
        }
    }
}
