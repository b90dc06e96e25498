/*
 * Listens to a page-change animation on a ContactGadgetView: it makes the first six children
 * opaque at start and, at end, resets their alphas, commits targetPage and marks it -1.
 */
package com.android.launcher2.gadget;

import android.view.animation.Animation;
import android.widget.ImageView;

class ChildFadeListener implements Animation.AnimationListener {
    final ContactGadgetView grid;

    ChildFadeListener(ContactGadgetView gadgetView) {
        grid = gadgetView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (int i = 0; i < 6; i++) { 
            ImageView child = (ImageView) grid.getChildAt(i);
            child.setAlpha((int) (255F * ContactGadgetView.fadeAlphas[i / 2])); 
            child.clearAnimation();
        }
        int pageStep = grid.targetPage - grid.currentPage;
        grid.setCurrentPage(grid.targetPage);
        // Binding one step further prepares the next page, e.g. moving from page 2 to 3 gives
        // pageStep 1, so page 4 is bound.
        grid.bindPage(grid.targetPage + pageStep);
        grid.targetPage = -1;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        for (int i = 0; i < 6; i++) 
            ((ImageView) grid.getChildAt(i)).setAlpha(255);
    }
}
