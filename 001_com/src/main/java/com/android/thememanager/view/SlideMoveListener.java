/*
 * Animation callback that moves its target page by each step's distance through Page.moveBy.
 */
package com.android.thememanager.view;

import com.android.thememanager.util.ProgressAnimator;

class SlideMoveListener extends ProgressAnimator {
    final Page dragTarget;

    SlideMoveListener(Page target) {
        this.dragTarget = target;
    }

    @Override
    public void onMove(int num) {
        this.dragTarget.moveBy(num);
    }
}
