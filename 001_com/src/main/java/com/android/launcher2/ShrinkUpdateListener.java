/*
 * An animation update listener that, on each frame, shrinks every child the layout says should
 * shrink, except the dragged one, and shifts it down.
 */
package com.android.launcher2;

import android.view.View;

import com.miui.home.util.DeviceFeatures;

class ShrinkUpdateListener
    implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{

    final CellLayout layout;

    ShrinkUpdateListener(CellLayout celllayout)
    {
        layout = celllayout;
    }

    @Override
    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        for(int i = -1 + layout.getChildCount(); i >= 0; i--)
        {
            View view = layout.getChildAt(i);
            if(view != null && view != layout.dragChild && layout.shouldShrinkChild(view))
            {
                // The scale is size divided by size plus four times the animated value. For a
                // 100-pixel width and a value of 5 that is 100/120, about 0.83, with a 60-pixel
                // downward shift.
                float f1 = view.getWidth() / (view.getWidth() + f * 4.0F);
                float f2 = view.getHeight() / (view.getHeight() + f * 4.0F);
                // Without direct scaling, these frames change nothing.
                if(DeviceFeatures.supportsDirectScale())
                {
                    view.setScaleX(f1);
                    view.setScaleY(f2);
                    view.setTranslationY(12.0F * f);
                }
            }
        }
    }
}
