/*
 * Forwards every content change notification to the controller's onBrightnessChange, delivered on
 * the Handler given to the constructor, regardless of selfChange.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class ScreenBrightnessObserver extends ContentObserver
{
    final StatusGadgetController controller;

    ScreenBrightnessObserver(StatusGadgetController controller, Handler handler)
    {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        this.controller.onBrightnessChange();
    }
}
