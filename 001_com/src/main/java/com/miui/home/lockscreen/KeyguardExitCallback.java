/*
 * Result handler passed to exitKeyguardSecurely; it ignores whether the exit succeeded.
 */
package com.miui.home.lockscreen;

import android.app.KeyguardManager;

final class KeyguardExitCallback implements KeyguardManager.OnKeyguardExitResult {
    public void onKeyguardExitResult(boolean success) {
    }
}
