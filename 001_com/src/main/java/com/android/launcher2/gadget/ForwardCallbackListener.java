/*
 * ActionCallback that forwards each onAction notification to the owning AnimatedGadget's
 * handleAction method.
 */
package com.android.launcher2.gadget;

import miui.mihome.widget.ActionCallback;

class ForwardCallbackListener implements ActionCallback {
    final AnimatedGadget owner;

    ForwardCallbackListener(AnimatedGadget gadget) {
        owner = gadget;
    }

    @Override
    public void onAction() {
        owner.handleAction();
    }
}
