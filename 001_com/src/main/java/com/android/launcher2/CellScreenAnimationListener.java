/*
 * Relays the end of a CellScreen animation to its parent Workspace, choosing the edit-mode or
 * normal-mode callback from the screen's editing flag; start and repeat events are ignored.
 */
package com.android.launcher2;

import android.view.ViewParent;
import android.view.animation.Animation;

class CellScreenAnimationListener implements Animation.AnimationListener {

    final CellScreen screen;

    CellScreenAnimationListener(CellScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewParent parent = screen.getParent();
        // A screen whose parent is not a Workspace, or that has no parent, triggers no callback.
        if (parent instanceof Workspace) {
            if (screen.editing) {
                ((Workspace) parent).onEditModeAnimationEnd();
            } else {
                ((Workspace) parent).onNormalModeAnimationEnd();
                // Only on the return to normal mode is the animation cleared from the cell layout.
                screen.cellLayout.clearAnimation();
            }
        }
    }

}
