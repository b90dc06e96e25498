/*
 * Broadcast receiver that launches LockscreenActivity in a new task for the START and RESUME
 * actions. It loads LockscreenCache first if needed, so the activity finds the cache ready.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockscreenAgent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.miui.mihome.intent.action.lockscreen.START".equals(action)
                    || "com.miui.mihome.intent.action.lockscreen.RESUME".equals(action)) {
                LockscreenCache lockscreenCache = LockscreenCache.getInstance();
                if (!lockscreenCache.isLoaded()) {
                    lockscreenCache.load(context);
                }
                lockscreenCache.getLockscreenRoot();
                Intent startIntent = new Intent(context, LockscreenActivity.class);
                // Only START sets real_start_lock_screen, so a RESUME launch reaches
                // LockscreenActivity.onCreate with false and finishes at once.
                if ("com.miui.mihome.intent.action.lockscreen.START".equals(action)) {
                    startIntent.putExtra("real_start_lock_screen", true);
                } else {
                    startIntent.putExtra("real_start_lock_screen", false);
                }
                // NEW_TASK is required because a receiver's context is not an activity.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
        }
    }
}
