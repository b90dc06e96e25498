/*
 * Content observer that calls the toggle manager's refreshTorch on every change notification,
 * posted on the given handler.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class TorchObserver extends ContentObserver {
    final ToggleManager host;

    TorchObserver(ToggleManager toggleManager, Handler handler) {
        super(handler);
        this.host = toggleManager;
    }

    public void onChange(boolean z) {
        this.host.refreshTorch();
    }
}
