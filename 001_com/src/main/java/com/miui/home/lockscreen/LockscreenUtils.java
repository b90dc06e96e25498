/*
 * Static helpers for lock-screen settings and keyguard handling. Four boolean flags live in the
 * "service_enable_pref" preferences opened with MODE_MULTI_PROCESS, so the app's other processes
 * read the same file. Each getter has its own default, and each setter commits synchronously.
 * Turning the lock screen on or off also starts or stops LockscreenService. The keyguard helpers
 * wrap KeyguardManager, with device checks that bypass it.
 */
package com.miui.home.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.launcher2.DeviceUtils;
import com.miui.home.util.DeviceConfig;

public final class LockscreenUtils {
    public static boolean isLockscreenEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS);
        // Defaults to true, so the lock screen counts as enabled until false is stored.
        return sp.getBoolean("miui_lockscreen_enable", true);
    }

    public static boolean isFullscreenEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS);
        // Defaults to false, unlike the other three flags.
        return sp.getBoolean("miui_fullscreen_enable", false);
    }

    public static boolean isHapticFeedbackEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("miui_hapticfeedback_enable", true);
    }

    public static boolean isSoundEffectEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("miui_sound_effect_enable", true);
    }

    public static boolean isKeyguardShowing(Context context) {
        boolean result = false;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        // If the device configuration says the lock state cannot be queried, or the device matches
        // isMeizuM040, the keyguard is assumed to be showing; only otherwise is isKeyguardLocked
        // asked.
        if (!DeviceConfig.canCheckKeyguardLocked()) {
            result = true;
        } else if (DeviceUtils.isMeizuM040()) {
            result = true;
        } else {
            result = keyguardManager.isKeyguardLocked();
        }

        return result;
    }

    public static void enableKeyguardIfNeeded(Context context) {
        if (DeviceUtils.isMotorolaSpecial()) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
            // Broadcasts only on the device matched by isMotorolaSpecial, and only while the
            // keyguard is not restricting input.
            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                context.sendBroadcast(new Intent("com.miui.home.intent.action.ENABLE_KEYGUARD"));
            }
        }
    }

    public static void exitKeyguardSecurely2(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        // The outcome of the secure exit goes to KeyguardExitCallback and is not returned here.
        keyguardManager.exitKeyguardSecurely(new KeyguardExitCallback());
    }

    public static void setLockscreenEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("miui_lockscreen_enable", enabled);
        // commit writes synchronously, so the flag is stored before the service is started or
        // stopped.
        editor.commit();
        setLockscreenServiceRunning(context, enabled);
    }

    public static void setFullscreenEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("miui_fullscreen_enable", enabled);
        editor.commit();
    }

    public static void setHapticFeedbackEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("miui_hapticfeedback_enable", enabled);
        editor.commit();
    }

    public static boolean isModelSupported() {
        // False only for one exact model string paired with one exact release string; every other
        // device counts as supported.
        if (Build.MODEL.equals("Motorola MOT-XT681") && Build.VERSION.RELEASE.equals("2.3.6")) {
            return false;
        }
        return true;
    }

    public static void setSoundEffectEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("service_enable_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("miui_sound_effect_enable", enabled);
        editor.commit();
    }

    public static void setLockscreenServiceRunning(Context context, boolean onOff) {
        Intent intent = new Intent(context, LockscreenService.class);
        if (onOff) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
