package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

/**
 * On animation end and on cancel, removes the detail view from the drag layer when sRemoveOnEnd is
 * set.
 */
class DetailCloseListener extends e {
    final QuickSwitchDetail detail;

    DetailCloseListener(QuickSwitchDetail aDetail) {
        detail = aDetail;
    }

    @Override
    public void c(F animation) {
        if (QuickSwitchDetail.sRemoveOnEnd) {
            detail.launcher.getDragLayer().removeView(detail);
        }
    }

    @Override
    public void d(F animation) {
        // Cancel is handled the same as end, so the view is also removed when the animation is
        // cancelled.
        c(animation);
    }
}
