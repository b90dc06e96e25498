/*
 * Content observer that refreshes the rotation state by calling updateRotation on its
 * QuickSwitchModel on every change notification.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class RotationObserver extends ContentObserver {
    final QuickSwitchModel owner;

    RotationObserver(QuickSwitchModel model, Handler handler) {
        super(handler);
        this.owner = model;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateRotation();
    }
}
