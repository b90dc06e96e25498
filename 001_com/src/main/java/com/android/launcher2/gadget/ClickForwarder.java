/*
 * Passes each click on any view it is set on to the gadget's handleClick method.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    final ClearTaskGadgetView gadget;

    ClickForwarder(ClearTaskGadgetView gadgetView) {
        gadget = gadgetView;
    }

    @Override
    public void onClick(View view) {
        gadget.handleClick();
    }
}
