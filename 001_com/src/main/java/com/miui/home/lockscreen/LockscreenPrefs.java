/*
 * Static accessors for the lock screen switches, all kept in one shared-preferences file opened in
 * multi-process mode so the service and other processes read the same values, plus helpers around
 * the system keyguard. Writes use commit(), which writes synchronously. Switching the lock screen
 * on or off also starts or stops LockscreenService. Defaults are on for the lock screen, haptic
 * feedback and sound, off for fullscreen.
 */
package com.miui.home.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.launcher2.DeviceUtils;
import com.miui.home.config.SdkUtils;

public class LockscreenPrefs {
    private static final String ACTION_ENABLE_KEYGUARD = "com.miui.home.intent.action.ENABLE_KEYGUARD";
    private static final String LOCKSCREEN_PERFS = "service_enable_pref";

    public static boolean isLockscreenEnabled(Context context) {
        return context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).getBoolean("miui_lockscreen_enable", true) ;
    }

    public static void setLockscreenEnabled(Context context, boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("miui_lockscreen_enable", enable);
        editor.commit();
        // The preference is committed before the service is started or stopped.
        updateLockscreenService(context, enable);
    }

	public static boolean isFullscreenEnabled(Context context) {
		return context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).getBoolean("miui_fullscreen_enable", false) ;
	}

    public static void setFullscreenEnabled(Context context, boolean enable) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean("miui_fullscreen_enable", enable);
		editor.commit();
    }
    
	public static boolean isHapticFeedbackEnabled(Context context) {
        return context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).getBoolean("miui_hapticfeedback_enable", true);
    }
    
	public static void setHapticFeedbackEnabled(Context context, boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("miui_hapticfeedback_enable", enable);
        editor.commit();
    }

	public static boolean isSoundEffectEnabled(Context context) {
		return context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).getBoolean("miui_sound_effect_enable", true) ;
	}
    
	public static void setSoundEffectEnabled(Context context, boolean enable) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOCKSCREEN_PERFS, Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean("miui_sound_effect_enable", enable);
		editor.commit();
	}

    public static void updateLockscreenService(Context context, boolean enable) {
    	Intent lkIntent = new Intent(context, LockscreenService.class);
        if (enable) {
        	context.startService(lkIntent);
        }
        else {
            context.stopService(lkIntent);
        }
    }

    public static boolean isLauncherUnlocked() {
        // False only when this DeviceUtils check matches.
        return !DeviceUtils.isMotorolaXt681();
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager guardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // When isJellyBeanOrLater is false the keyguard is not queried and always counts as
        // locked.
        return (!SdkUtils.isJellyBeanOrLater() ? true : guardManager.isKeyguardLocked());
    }

    /**
     * The system keyguard came back although this lock screen disabled it.
     */
    public static boolean needRedisableKeyguard(Context context) {
        // So when isJellyBeanOrLater is false this always answers true.
        return isKeyguardLocked(context);
    }

    public static void sendEnableKeyguardBroadcast(Context context) {
        // Sent only on devices matched by this DeviceUtils check and only while the keyguard is
        // not restricting input; LockscreenService answers this action by re-enabling the
        // keyguard.
        if (DeviceUtils.isMotorolaSpecial()) {
            KeyguardManager guardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean inputMode = guardManager.inKeyguardRestrictedInputMode();
            if (!inputMode)
                context.sendBroadcast(new Intent(ACTION_ENABLE_KEYGUARD));
        }
    }

    public static void exitKeyguard(Context context) {
        KeyguardManager guardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Asks the system to dismiss the keyguard; KeyguardExitCallback ignores the outcome.
        guardManager.exitKeyguardSecurely(new KeyguardExitCallback());
    }
}
