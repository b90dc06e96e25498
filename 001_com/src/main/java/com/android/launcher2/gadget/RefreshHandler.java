/*
 * Handler that turns messages with what equal to 1 into a tick on the widget and ignores other
 * codes.
 */
package com.android.launcher2.gadget;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    
    final PlayerWidget host;

    /**
     * The no-argument super binds to the creating thread's Looper, so ticks run on that thread.
     */
    RefreshHandler(PlayerWidget host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.host.tick();
                break;
            default:
                break;
        }
    }
}
