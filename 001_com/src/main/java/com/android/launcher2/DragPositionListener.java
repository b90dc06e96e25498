package com.android.launcher2;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Finishes the drop once the drag view has reached its target. A move that a newer one replaced
 * (DragView clears its animator before cancelling it) finishes nothing.
 */
class DragPositionListener extends AnimatorListenerAdapter {
    final DragView dragView;

    DragPositionListener(DragView dragView, float fromX, float fromY, View target, float[] point, int duration, boolean fade) {
        this.dragView = dragView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dragView.animator == animation) {
            dragView.finishDrop();
        }
    }
}
