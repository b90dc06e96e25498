/*
 * Handles screen and dismiss broadcasts for a LockscreenActivity, reading and changing its fields
 * directly. On screen on, it detaches the lock view if an alarm is on top, or resumes the lock
 * screen when the activity is still locked but another activity is in front. On screen off, it
 * pauses the lock view once and unregisters the battery monitor's time and battery receiver. The
 * dismiss action unlocks.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockscreenActivityReceiver extends BroadcastReceiver {
    final LockscreenActivity activity;

    public LockscreenActivityReceiver(LockscreenActivity ref) {
        activity = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (activity.isAlarmOnTop()) {
                    activity.setLockViewAttached(false);
                } else if (!activity.unlocked
                        && !activity.getTopActivity().equals(activity.getComponentName())) {
                    Log.i("LockscreenActivity", "force resume lock screen to retrieve focus while screen_on");
                    activity.resumeLockScreen();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Requires that the screen is really off and that paused is not already set, so
                // the pause work runs once per off period.
                if (!activity.powerManager.isScreenOn() && !activity.paused) {
                    activity.paused = true;
                    if (activity.lockView != null) {
                        activity.lockView.onPause();
                    }

                    if (activity.batteryStatusMonitor != null) {
                        activity.batteryStatusMonitor.unregisterInfoReceiver();
                    }
                }
            } else if ("com.miui.mihome.intent.action.lockscreen.DISMISS".equals(action)) {
                // Unlocks with a null argument and 0, the same call LockscreenCache.forceUnlock
                // makes.
                activity.onUnlock(null, 0);
            }
        }
    }
}
