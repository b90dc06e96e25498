/*
 * Click listener forwarding each click to the owning AnimatedGadget's handleClick method.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final AnimatedGadget owner;

    ForwardClickListener(AnimatedGadget gadget) {
        owner = gadget;
    }

    public void onClick(View view) {
        owner.handleClick();
    }
}
