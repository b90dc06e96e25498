/*
 * Content observer that calls updateMobileData on its QuickSwitchModel whenever the observed
 * content changes, on the handler passed in.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class MobileDataObserver extends ContentObserver {
    final QuickSwitchModel owner;

    MobileDataObserver(QuickSwitchModel model, Handler handler) {
        super(handler);
        this.owner = model;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateMobileData();
    }
}
