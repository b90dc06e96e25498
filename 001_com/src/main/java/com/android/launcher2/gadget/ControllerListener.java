package com.android.launcher2.gadget;

import miui.mihome.app.screenelement.Refreshable;

/**
 * Updates the controller's label whenever the bar's progress changes.
 */
class ControllerListener implements Refreshable {

    ControllerListener(MemoryClearButton button) {
        controller = button;
    }

    @Override
    public void refresh() {
        controller.updateLabel();
    }

    final MemoryClearButton controller;
}
