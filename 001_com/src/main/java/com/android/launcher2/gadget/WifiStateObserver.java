/*
 * Forwards every content change notification to the controller's onWifiSettingChange, delivered on
 * the Handler given to the constructor.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class WifiStateObserver extends ContentObserver
{
    final StatusGadgetController controller;

    WifiStateObserver(StatusGadgetController controller, Handler handler)
    {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        this.controller.onWifiSettingChange();
    }
}
