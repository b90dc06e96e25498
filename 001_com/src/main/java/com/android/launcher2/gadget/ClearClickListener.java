package com.android.launcher2.gadget;

import android.view.View;

/**
 * A tap on the clear button's bar clears memory.
 */
class ClearClickListener implements View.OnClickListener {
    final MemoryClearButton controller;

    ClearClickListener(MemoryClearButton controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.clearMemory();
    }
}
