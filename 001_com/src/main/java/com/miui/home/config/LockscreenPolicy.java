package com.miui.home.config;

import android.app.KeyguardManager;
import android.content.Context;

import com.miui.home.lockscreen.LockscreenPrefs;

/**
 * Whether the lock screen service stands back for the system keyguard: while the lock screen is
 * switched off in its settings, or while the device has a secure keyguard (PIN, pattern,
 * password), which this lock screen must not replace.
 */
public class LockscreenPolicy {
    private final Context mContext;

    public LockscreenPolicy(Context context) {
        mContext = context;
    }

    public boolean isLockscreenSuppressed() {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return !LockscreenPrefs.isLockscreenEnabled(mContext) || keyguardManager.isKeyguardSecure();
    }
}
