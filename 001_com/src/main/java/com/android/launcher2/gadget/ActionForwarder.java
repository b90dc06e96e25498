/*
 * Implements the widget action listener by forwarding each onAction callback to the gadget's
 * onWidgetAction method.
 */
package com.android.launcher2.gadget;

import miui.mihome.widget.ActionListener;

class ActionForwarder implements ActionListener {
    final ClearTaskGadgetView gadget;

    ActionForwarder(ClearTaskGadgetView gadgetView) {
        gadget = gadgetView;
    }

    @Override
    public void onAction() {
        gadget.onWidgetAction();
    }
}
