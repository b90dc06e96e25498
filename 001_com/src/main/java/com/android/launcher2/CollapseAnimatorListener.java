package com.android.launcher2;

import android.view.View;

import com.miui.home.util.DeviceFeatures;

/**
 * On animation end or cancel, returns every child to full scale.
 */
class CollapseAnimatorListener
    implements com.actionbarsherlock.internal.nineoldandroids.a.h
{

    final CellLayout layout;

    CollapseAnimatorListener(CellLayout celllayout)
    {
        layout = celllayout;
    }

    @Override
    public void b(com.actionbarsherlock.internal.nineoldandroids.a.F animator)
    {
    }

    @Override
    public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator)
    {
        // Walks children from last to first; the reordered child is left alone.
        int i = -1 + layout.getChildCount();
        do
        {
            View view;
            if(i < 0)
                break;
            view = layout.getChildAt(i);
            if(view != null && view != layout.reorderChild)
                if(DeviceFeatures.supportsDirectScale())
                {
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                } else
                {
                    // Without direct scaling, a scale animation back to 1 is started then cleared
                    // at once, and the stored last scale reset.
                    view.startAnimation(layout.createScaleAnimation(layout.lastScaleX, 1.0F, layout.lastScaleY, 1.0F));
                    view.clearAnimation();
                    layout.lastScaleX = 1.0F;
                    layout.lastScaleY = 1.0F;
                }
            // Cleared on every pass, so only the first child checked (the last index) is compared
            // with the reordered child.
            layout.reorderChild = null;
            i--;
        } while(true);
    }

    @Override
    public void d(com.actionbarsherlock.internal.nineoldandroids.a.F animator)
    {
        // Cancel is handled the same as end.
        c(animator);
    }

    @Override
    public void e(com.actionbarsherlock.internal.nineoldandroids.a.F animator)
    {
    }
}
