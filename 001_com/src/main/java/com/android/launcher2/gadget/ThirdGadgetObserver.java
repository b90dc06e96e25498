package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Forwards every change notification for its URI to the host's third-content handler, whatever the
 * selfChange flag.
 */
class ThirdGadgetObserver extends ContentObserver {
    final GadgetHost host;

    ThirdGadgetObserver(GadgetHost host, Handler handler) {
        // The handler decides which thread onChange runs on.
        super(handler);
        this.host = host;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.host.onThirdContentChanged();
    }
}
