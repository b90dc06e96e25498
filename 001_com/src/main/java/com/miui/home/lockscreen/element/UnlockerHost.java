/*
 * Callbacks an unlocker host provides: element lookup, unlock state and reset, unlock delay, and
 * delayed intent start.
 */
package com.miui.home.lockscreen.element;

import android.content.Intent;

import miui.mihome.app.screenelement.util.ElementRef;

public interface UnlockerHost {
    ElementRef findElement(String str);

    boolean isUnlocking();

    void resetUnlock();

    void setUnlockDelay(int i);

    void startIntent(Intent intent, int i);
}
