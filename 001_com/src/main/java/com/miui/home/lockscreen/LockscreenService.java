/*
 * Sticky background service that keeps the system keyguard disabled through a KeyguardLock and, on
 * screen-off, sends the START broadcast that brings up this app's lock screen. It re-enables the
 * system keyguard when policy suppresses the lock screen, a SIM slot is locked, or an ENABLE
 * request arrives. All broadcasts reach handleIntent through ServiceIntentReceiver, while keyguard
 * changes, unlock handling and showing the lock screen are queued on a Handler built in onCreate,
 * so they run one at a time in order. The static lockScreenOn flag, the simLocked array and
 * phoneState, written by PhoneStateReceiver, decide whether the lock screen may be shown.
 */
package com.miui.home.lockscreen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.launcher2.DeviceUtils;
import com.miui.home.config.LockscreenPolicy;
import com.miui.home.config.SdkUtils;
import com.miui.mihome.common.network.NetworkUtils;

public class LockscreenService extends Service implements Handler.Callback {
    private static final int MSG_DISABLE_KEYGUARD = 200;
    private static final int MSG_REENABLE_KEYGUARD = 201;
    private static final int MSG_SHOW_LOCKSCREEN = 100;
    private static final int MSG_USER_UNLOCKED = 300;
    /**
     * Static, so it outlives a service restart in the same process; once a user-present event has
     * set it, onCreate no longer calls exitKeyguard.
     */
    private static boolean exitedKeyguard = false;
    private Handler mHandler;
    private BroadcastReceiver mReceiver = new ServiceIntentReceiver(this);
    private KeyguardManager keyguardManager;
    /**
     * Created on the first suppression and reused, so disable and reenable act on the same lock.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    private LockscreenPolicy policy;
    private PowerManager powerManager;
    /**
     * Guards REDISABLE_KEYGUARD so its reenable-then-disable cycle runs once until
     * reenableKeyguard or a user-present event clears it.
     */
    private boolean redisabled;
    private boolean firstRun = true;
    /**
     * Last phone state written by PhoneStateReceiver; starts idle.
     */
    String phoneState;
    /**
     * One flag per slot, index 0 or 1; either flag set blocks showing the lock screen and
     * disabling the keyguard on user-present.
     */
    public boolean simLocked[];

    /**
     * Whether the lockscreen is showing.
     *  <ul>
     *  <li>set true when the lockscreen start broadcast is sent.
     *  <li>set false when received user unlock event.
     *  </ul>
     */
    static boolean lockScreenOn = false;

    private BroadcastReceiver phoneStateReceiver;

    public static void setLockScreenOn(boolean _lockScreenOn) {
        lockScreenOn = _lockScreenOn;
    }

    public LockscreenService() {
        phoneStateReceiver = new PhoneStateReceiver(this);
        simLocked = new boolean[2];
        redisabled = false;        
        phoneState = TelephonyManager.EXTRA_STATE_IDLE;
    }

    public boolean handleMessage(Message msg) {
        // Every code is reported as handled, including unknown ones, which do nothing.
        switch(msg.what) {
        case MSG_SHOW_LOCKSCREEN:
            showLockscreen();
            break;

        case MSG_DISABLE_KEYGUARD:
            suppressKeyguard();
            break;

        case MSG_REENABLE_KEYGUARD:
            reenableKeyguard();
            break;
            
        case MSG_USER_UNLOCKED:
            handleUserUnlock();
            break;
        }
        return true;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    void showLockscreen() {
        // A suppressed lock screen restores the system keyguard instead; while a call is active
        // nothing is shown.
        if (policy.isLockscreenSuppressed())
            reenableKeyguard();
        else if (isPhoneIdle(this)) {
            // The fullscreen activity is launched only when enabled and isBeforeIcs holds;
            // isSdkAndDeviceSupported picks which class.
            if (LockscreenPrefs.isFullscreenEnabled(this) && SdkUtils.isBeforeIcs()) {
                Intent intent;
                if (SdkUtils.isSdkAndDeviceSupported())
                    intent = new Intent(this, FullscreenActivity.class);
                else
                    intent = new Intent(this, FullscreenActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // START goes out whenever the phone is idle, with or without the fullscreen activity.
            broadcastLockscreenStart();
        }
    }
    
    private void broadcastLockscreenStart() {
        Intent bIntent = new Intent("com.miui.mihome.intent.action.lockscreen.START");
        bIntent.setPackage(getPackageName());
        sendBroadcast(bIntent);
        // Cleared by handleUserUnlock; while set, screen-off and START_LOCKSCREEN do not queue
        // another show.
        LockscreenService.setLockScreenOn(true);
    }

    private void reenableKeyguard() {
        if (keyguardLock != null) {
            // Does nothing before the first suppression, because the lock is created there;
            // clearing redisabled lets a later REDISABLE run again.
            keyguardLock.reenableKeyguard();
            redisabled = false;
        }
    }

    private void suppressKeyguard() {
        // Policy is rechecked on each call, so a suppressed lock screen leaves the system keyguard
        // enabled.
        if (policy.isLockscreenSuppressed()) {
            reenableKeyguard();
        } else {
            if (keyguardLock == null)
                keyguardLock = keyguardManager.newKeyguardLock("mihomelock");
            keyguardLock.disableKeyguard();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system restarts the service after killing it; the intent is not used.
        return START_STICKY;
    }

    public void onCreate() {
        Log.i("MiHomeLog-LockscreenService", "====onCreate====");
        policy = new LockscreenPolicy(this);
        keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // policy and keyguardManager must be assigned first because suppressKeyguard uses both;
        // this first disable is direct, not through the handler.
        suppressKeyguard();
        startHelperActivity();

        // The handler must exist before handleIntent runs below, since handleIntent posts messages
        // to it.
        mHandler = new Handler(this);
        powerManager = (PowerManager)getSystemService(POWER_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        filter.addAction("com.miui.mihome.intent.action.lockscreen.UNLOCKED");
        filter.addAction("com.miui.home.intent.action.ENABLE_KEYGUARD");
        filter.addAction("com.miui.home.intent.action.DISABLE_KEYGUARD");
        filter.addAction("com.miui.home.intent.action.REDISABLE_KEYGUARD");
        filter.addAction("com.miui.home.intent.action.START_LOCKSCREEN");
        // High priority so this receiver gets ordered broadcasts ahead of lower-priority ones.
        filter.setPriority(999);
        // registerReceiver returns the latest matching sticky broadcast, or null, which is handled
        // at once.
        handleIntent(registerReceiver(mReceiver, filter));
        
        filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.intent.action.PHONE_STATE_EXT");
        filter.setPriority(999);
        registerReceiver(phoneStateReceiver, filter);

        // Before Jelly Bean MR2 the service is kept in the foreground with an empty notification.
        if (!SdkUtils.isJellyBeanMr2OrLater()) {
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
            startForeground(1, notification);
        }

        if (!exitedKeyguard)
            LockscreenPrefs.exitKeyguard(this);
    }

    public void onDestroy() {
        // Pending disable requests are dropped so the keyguard is not disabled again after being
        // restored here.
        mHandler.removeMessages(MSG_DISABLE_KEYGUARD);
        reenableKeyguard();
        unregisterReceiver(mReceiver);
        unregisterReceiver(phoneStateReceiver);
    }

    public void scheduleReenableKeyguard() {
        // Coalesces requests: at most one re-enable message is queued at a time.
        if (!mHandler.hasMessages(MSG_REENABLE_KEYGUARD))
            mHandler.sendEmptyMessage(MSG_REENABLE_KEYGUARD);
    }

    final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.i("MiHomeLog-LockscreenService", "-------ICC locked is " + simLocked[0] + "/" + simLocked[1] +" and mLockScreenOn is " + lockScreenOn);
                // no lockscreen while a SIM card is locked
                if (!simLocked[0] && !simLocked[1] && !lockScreenOn) {
                    mHandler.sendEmptyMessage(MSG_SHOW_LOCKSCREEN);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // The screen came back before a queued show ran, so that show is cancelled.
                mHandler.removeMessages(MSG_SHOW_LOCKSCREEN);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // A user-present event clears the guard so a later REDISABLE request can run
                // again.
                redisabled = false;
                // With the keyguard not locked and not the excluded device, only the enable
                // broadcast is sent; otherwise the keyguard is re-enabled, disabled again unless a
                // SIM slot is locked, and exitedKeyguard is set.
                if (!LockscreenPrefs.isKeyguardLocked(this) && !DeviceUtils.isMeizuM040())
                    LockscreenPrefs.sendEnableKeyguardBroadcast(this);
                else {
                    reenableKeyguard();
                    if (!simLocked[0] && !simLocked[1])
                        disableKeyguard();
                    exitedKeyguard = true;
                    LockscreenPrefs.sendEnableKeyguardBroadcast(this);
                }
            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
              Bundle bundle = intent.getExtras();
              String simState = null;
              int slot = 0;
              // A linkID extra picks the slot modulo 2, e.g. 3 gives slot 1; without it slot 0 is
              // used.
              for (String key : bundle.keySet()) {
                if ("linkID".equals(key)) {
                  slot = bundle.getInt(key) % 2;
                }
              }
              simState = intent.getStringExtra("ss");
              // Any state other than LOCKED, including a missing extra, marks the slot unlocked.
              if ("LOCKED".equals(simState)) {
                simLocked[slot] = true;
                // re-enable the system keyguard while the SIM card is locked
                scheduleReenableKeyguard();
              } else {
                simLocked[slot] = false;
              }
            } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(action)) {
                // Re-enable is queued before disable, so the handler restores and then drops the
                // keyguard in that order.
                scheduleReenableKeyguard();
                disableKeyguard();
            } else if ("com.miui.mihome.intent.action.lockscreen.UNLOCKED".equals(action)) {
                // The unlock is handled on the handler's thread, in order with queued keyguard
                // steps.
                mHandler.sendEmptyMessage(MSG_USER_UNLOCKED);
            } else if ("com.miui.home.intent.action.ENABLE_KEYGUARD".equals(action)) {
                reenableKeyguard();
            } else if ("com.miui.home.intent.action.DISABLE_KEYGUARD".equals(action)) {
                suppressKeyguard();
            } else if ("com.miui.home.intent.action.REDISABLE_KEYGUARD".equals(action) ) {
                // Re-enabling then suppressing applies the disable afresh, at most once until
                // redisabled is cleared.
                if (!redisabled) {
                    reenableKeyguard();
                    suppressKeyguard();
                    redisabled = true;
                }
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                // Time and locale changes both restart the helper activity.
                startHelperActivity();
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                startHelperActivity();
            } else if ("com.miui.home.intent.action.START_LOCKSCREEN".equals(action)) {
                // Same gate as screen-off: no show while a SIM slot is locked or the lock screen
                // is already on.
                if (!simLocked[0] && !simLocked[1] && !lockScreenOn)
                    mHandler.sendEmptyMessage(MSG_SHOW_LOCKSCREEN);
            }
        }
    }

    private void startHelperActivity() {
        Intent intent = new Intent(this, LockscreenHelperManager.class);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private boolean isPhoneIdle(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Idle only when both the telephony call state and the last broadcast phone state say
        // idle.
        return (TelephonyManager.CALL_STATE_IDLE == telephonyManager.getCallState())
               && (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState));
    }
    
    private void handleUserUnlock() {
        Log.d("MiHomeLog-LockscreenService","handle user unlock event");

        // reset lockScreenOn when user unlock.
        lockScreenOn = false;
        // Goes through the handler, so it merges with any disable already queued.
        disableKeyguard();
        NetworkUtils.reportTempActiveOnce(this);
    }
    
    public void disableKeyguard() {
        // At most one disable message is queued at a time.
        if (!mHandler.hasMessages(MSG_DISABLE_KEYGUARD)) {
            mHandler.sendEmptyMessage(MSG_DISABLE_KEYGUARD);
        }
    }
}
