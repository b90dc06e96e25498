/*
 * Adapts the widget OnScrollListener callback to the controller, forwarding every scroll
 * notification to its onScrolled method.
 */
package com.android.launcher2.gadget;

import miui.mihome.widget.OnScrollListener;

class ScrollListener implements OnScrollListener {

    final DetailController controller;

    ScrollListener(DetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled() {
        controller.onScrolled();
    }
}
