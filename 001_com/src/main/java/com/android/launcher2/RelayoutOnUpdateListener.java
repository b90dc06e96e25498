/*
 * Update listener for a framework android.animation.ValueAnimator, not the nineoldandroids one. It
 * requests a new layout pass of its WidgetResizeFrame on every frame.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;

class RelayoutOnUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    final WidgetResizeFrame owner;

    RelayoutOnUpdateListener(WidgetResizeFrame frame)
    {
        super();
        owner = frame;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        owner.requestLayout();
    }
}
