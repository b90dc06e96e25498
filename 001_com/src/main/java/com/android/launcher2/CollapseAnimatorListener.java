/*
 * An animator listener that, when a collapse animation ends or is cancelled, resets the children
 * of the cell layout to full scale. On devices with direct scaling it sets each scale to 1.
 * Otherwise it starts and then clears a scale animation from the layout's last scale, and records
 * 1 as the new last scale.
 */
package com.android.launcher2;

import android.view.View;

import com.miui.home.util.DeviceFeatures;

class CollapseAnimatorListener
    implements com.actionbarsherlock.internal.nineoldandroids.animation.Animator.AnimatorListener
{

    final CellLayout layout;

    CollapseAnimatorListener(CellLayout celllayout)
    {
        layout = celllayout;
    }

    @Override
    public void onAnimationStart(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
        int i = -1 + layout.getChildCount();
        do
        {
            View view;
            if(i < 0)
                break;
            view = layout.getChildAt(i);
            // reorderChild is set to null at the end of the first pass. So only the child at the
            // highest index is compared with it, and every later child is reset.
            if(view != null && view != layout.reorderChild)
                if(DeviceFeatures.supportsDirectScale())
                {
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                } else
                {
                    view.startAnimation(layout.createScaleAnimation(layout.lastScaleX, 1.0F, layout.lastScaleY, 1.0F));
                    view.clearAnimation();
                    layout.lastScaleX = 1.0F;
                    layout.lastScaleY = 1.0F;
                }
            layout.reorderChild = null;
            i--;
        } while(true);
    }

    @Override
    public void onAnimationCancel(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
        // A cancel goes through the same reset, so an interrupted collapse also restores the
        // children.
        onAnimationEnd(animator);
    }

    @Override
    public void onAnimationRepeat(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
    }
}
