/*
 * Handles the end of a cell screen's animation when its parent is a Workspace. In editing mode
 * every end calls finishOverview. Otherwise the first end after a start calls refreshAfterOverview
 * and clears the cell layout's animation. The handled flag, reset by onAnimationStart, blocks
 * repeats. Any other parent is ignored.
 */
package com.android.launcher2;

import android.view.ViewParent;
import android.view.animation.Animation;

class WorkspaceAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final CellScreen cellScreen;
    private boolean handled;

    WorkspaceAnimationListener(CellScreen screen)
    {
        super();
        cellScreen = screen;
        handled = false;
    }

    public void onAnimationEnd(Animation animation)
    {
        ViewParent parent = cellScreen.getParent();
        if(parent instanceof Workspace) {
            if(cellScreen.editing) {
                ((Workspace)parent).finishOverview();
            } else if(!handled) {
                // Set before the refresh so a second end callback from the same run does nothing.
                handled = true;
                ((Workspace)parent).refreshAfterOverview();
                cellScreen.cellLayout.clearAnimation();
            }
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        handled = false;
    }
}
