/*
 * Operations a lockscreen host supplies: starting intents for a result, setting state, finding
 * elements by name, and swipe notification.
 */
package com.miui.home.lockscreen.element;

import android.content.Intent;

import miui.mihome.app.screenelement.util.TaskIntent;

public interface LockscreenCallback {
    void startForResult(Intent intent, int requestCode);

    void setState(int state);

    TaskIntent findElement(String elementName);

    void onSwipe();
}
