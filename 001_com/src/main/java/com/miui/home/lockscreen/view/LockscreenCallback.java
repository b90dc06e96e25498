package com.miui.home.lockscreen.view;

import android.content.Intent;

import miui.mihome.app.screenelement.util.TaskIntent;

/**
 * The activity that shows the lock screen, as its root calls it.
 */
public interface LockscreenCallback {
    void onScreenEvent();

    void performHaptic(int effect);

    void onUnlock(Intent intent, int animationId);

    TaskIntent getElement(String name);

    boolean isVibrateMode();
}
