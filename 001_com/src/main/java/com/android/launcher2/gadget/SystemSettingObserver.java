/*
 * Forwards every content change notification to the controller's onSystemSettingChange, delivered
 * on the Handler given to the constructor.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class SystemSettingObserver extends ContentObserver
{
    final StatusGadgetController controller;

    SystemSettingObserver(StatusGadgetController controller, Handler handler)
    {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        this.controller.onSystemSettingChange();
    }
}
