package com.android.launcher2.gadget;

import miui.mihome.widget.OnCompleteListener;

/**
 * Updates the controller's label once the progress animation completes.
 */
class ControllerListener implements OnCompleteListener {

    ControllerListener(MemoryClearButton controller1) {
        controller = controller1;
    }

    @Override
    public void onComplete() {
        controller.updateLabel();
    }

    final MemoryClearButton controller;
}
