/*
 * Eases a scroll animation out by returning (f-1)^3+1, fast at the start and flat at the end: 0.5
 * maps to 0.875.
 */
package com.android.launcher2.upsidescene;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator
{

    final ScrollableScreen screen;

    public EaseOutCubicInterpolator(ScrollableScreen scrollablescreen)
    {
        screen = scrollablescreen;
    }

    @Override
    public float getInterpolation(float f)
    {
        float f1 = f - 1.0F;
        return f1 * (f1 * f1) + 1.0F;
    }
}
