/*
 * Starts, checks or reloads lockscreen components in response to broadcasts. Unlock and boot
 * broadcasts start LockscreenService once the launcher is past its first run and the lockscreen
 * preference is on. The check action restarts the service only if it is enabled and not found
 * among running services. The reload action resets the shared LockscreenCache and loads it again.
 * Nothing is kept between broadcasts, so each decision rereads the preferences when the broadcast
 * arrives.
 */
package com.miui.home.lockscreen;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.log.Logger;
import com.miui.home.util.AppPreferenceStore;

import java.util.List;

public class LockscreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, and an unrecognised action falls through every branch and does
        // nothing.
        if (intent != null) {
            String action = intent.getAction();
            Logger.debug("LockscreenReceiver", "receive action is " + action);
            if ("android.intent.action.USER_PRESENT".equals(action) || "android.intent.action.BOOT_COMPLETED".equals(action)) {
                // On the launcher's first run no service is started, even when the lockscreen
                // preference is on.
                if (!AppPreferenceStore.isLauncherFirstRun(context)) {
                    if (LockscreenPrefs.isLockscreenEnabled(context)) {
                        Logger.debug("LockscreenReceiver", "start lockscreen service.");
                        // Unlike the check action, this path starts the service without first
                        // looking for a running instance.
                        context.startService(new Intent(context, LockscreenService.class));
                    }
                }
            } else if ("com.miui.mihome.intent.action.lockscreen.SERVICE_CHECK".equals(action)) {
                ensureLockscreenService(context);
            } else if ("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD".equals(action)) {
                reloadHelper(context);
            }
        }
    }

    private void ensureLockscreenService(Context context) {
        Logger.debug("LockscreenReceiver", "====ensureLockscreenService====");
        if (LockscreenPrefs.isLockscreenEnabled(context)) {
            Logger.debug("LockscreenReceiver", "====check Lockscreen service status====");
            // The service is started only when it is both enabled and absent, so repeated check
            // broadcasts do not send start requests for a service that is already running.
            if (!isLockscreenServiceRunning(context)) {
                Logger.debug("LockscreenReceiver", "Lockscreen service is unfound, restart service");
                context.startService(new Intent(context, LockscreenService.class));
            }
        }
    }

    private boolean isLockscreenServiceRunning(Context context) {
        // Integer.MAX_VALUE asks for all running services rather than a capped list.
        List<ActivityManager.RunningServiceInfo> records = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (records == null) {
            return false;
        }
        for (int i = 0; i < records.size(); i++) {
            // Both package and class name must match, so a service from another app with the same
            // class name is not counted.
            if (context.getPackageName().equals(records.get(i).service.getPackageName()) && LockscreenService.class.getName().equals(records.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void reloadHelper(Context context) {
        LockscreenCache lockscreenCache = LockscreenCache.getInstance();
        // forceUnlock runs before load, so the reload starts from that state; swapping them would
        // apply forceUnlock to freshly loaded data.
        lockscreenCache.forceUnlock();
        // The application context is passed so anything the singleton keeps refers to the
        // long-lived context rather than the receiver's.
        lockscreenCache.load(context.getApplicationContext());
    }
}
