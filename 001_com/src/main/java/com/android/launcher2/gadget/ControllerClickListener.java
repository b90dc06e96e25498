package com.android.launcher2.gadget;

import android.view.View;

/**
 * Sends every click, whatever view it came from, to the DetailController's handleClick.
 */
class ControllerClickListener implements View.OnClickListener {
    final DetailController controller;

    ControllerClickListener(DetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.handleClick();
    }
}
