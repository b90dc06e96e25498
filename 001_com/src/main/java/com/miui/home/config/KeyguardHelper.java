package com.miui.home.config;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Asks the system keyguard whether unlocking needs a PIN, pattern or password.
 */
public class KeyguardHelper {
    private final KeyguardManager keyguardManager;

    public KeyguardHelper(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isKeyguardSecure() {
        return keyguardManager.isKeyguardSecure();
    }
}
