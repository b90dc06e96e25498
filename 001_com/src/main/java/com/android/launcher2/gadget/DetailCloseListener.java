/*
 * Removes the detail view from the launcher's drag layer when its animation stops, but only while
 * the shared static sRemoveOnEnd flag is set.
 */
package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class DetailCloseListener extends AnimatorListenerAdapter {
    final QuickSwitchDetail detail;

    DetailCloseListener(QuickSwitchDetail aDetail) {
        detail = aDetail;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (QuickSwitchDetail.sRemoveOnEnd) {
            detail.launcher.getDragLayer().removeView(detail);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling takes the same path, so an interrupted animation is cleaned up just like a
        // finished one.
        onAnimationEnd(animation);
    }
}
