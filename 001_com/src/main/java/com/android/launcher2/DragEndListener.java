package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Removes a drag view that has shrunk away, after running what was to follow it.
 */
class DragEndListener extends AnimatorListenerAdapter {
    final DragView dragView;

    DragEndListener(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dragView.onDropRunnable != null) {
            dragView.onDropRunnable.run();
        }
        dragView.remove();
    }
}
