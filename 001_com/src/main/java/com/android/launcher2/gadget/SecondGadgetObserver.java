/*
 * Delivers each change notification, on the thread of the given Handler, to
 * GadgetHost.onSecondContentChanged and ignores the self-change flag.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class SecondGadgetObserver extends ContentObserver {
    final GadgetHost host;

    SecondGadgetObserver(GadgetHost gadgetHost, Handler handler) {
        super(handler);
        this.host = gadgetHost;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.host.onSecondContentChanged();
    }
}
