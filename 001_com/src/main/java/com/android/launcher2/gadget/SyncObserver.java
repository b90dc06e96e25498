/*
 * Content observer that calls updateSync on its QuickSwitchModel each time the content it watches
 * changes.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class SyncObserver extends ContentObserver {
    final QuickSwitchModel owner;

    SyncObserver(QuickSwitchModel model, Handler handler) {
        super(handler);
        this.owner = model;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateSync();
    }
}
