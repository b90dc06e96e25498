package com.miui.home.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether sliding the lock screen open unlocks the device, which is so unless a secure keyguard
 * (PIN, pattern, password) still stands behind it.
 */
public class LockscreenStateHelper {
    private final KeyguardManager mKeyguardManager;

    public LockscreenStateHelper(Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isUnlockAllowed() {
        return !mKeyguardManager.isKeyguardSecure();
    }
}
