/*
 * An animation update listener that sends a scaling wave out from the layout's reorder child. On
 * each frame, every other child is shrunk by an offset read from the layout's offset table, and
 * farther children start later. Without direct scaling, each child instead gets a scale animation
 * that starts from the layout's shared last scale.
 */
package com.android.launcher2;

import android.util.FloatMath;
import android.view.View;

import com.miui.home.util.DeviceFeatures;

class WaveAnimatorUpdate
    implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{

    final CellLayout layout;
    final int waveRadius;
    final int waveScale;

    WaveAnimatorUpdate(CellLayout celllayout, int i, int j)
    {
        layout = celllayout;
        waveRadius = i;
        waveScale = j;
    }

    @Override
    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        int i = layout.reorderChild.getLeft() + layout.reorderChild.getWidth() / 2;
        int j = layout.reorderChild.getTop() + layout.reorderChild.getHeight() / 2;
        int k = layout.getWidth() * layout.getWidth();
        // l is the squared diagonal of the layout. Dividing a child's squared distance by it gives
        // a ratio from 0 to 1 for centres inside the layout.
        int l = k + layout.getHeight() * layout.getHeight();
        for(int i1 = -1 + layout.getChildCount(); i1 >= 0; i1--)
        {
            View view = layout.getChildAt(i1);
            if(view == null || view == layout.reorderChild)
                continue;
            int k1 = -i + (view.getLeft() + view.getWidth() / 2);
            int l1 = -j + (view.getTop() + view.getHeight() / 2);
            // Children farther from the reordered child start the wave later
            float f1 = f - (float)(k1 * k1 + l1 * l1) / (float)l * (float)waveRadius * (float)(waveScale - 1);
            if(!(f1 <= 0.0F))
            {
                // f1 is capped at waveRadius, so the offset table needs at least waveRadius + 1
                // entries.
                if(f1 >= (float)waveRadius)
                    f1 = waveRadius;
                int i2 = (int)FloatMath.floor(f1);
                int j2 = (int)FloatMath.ceil(f1);
                int k2 = CellLayout.offsetTable[i2];
                // The offset is a linear interpolation between the table entries on either side of
                // f1. For example, f1 = 2.5 gives the rounded midpoint of entries 2 and 3.
                int l2 = Math.round((f1 - (float)i2) * (float)(CellLayout.offsetTable[j2] - k2) + k2);
                // A child 100 pixels wide with an offset of 20 gets a scale of 100/120, about
                // 0.83.
                float f2 = (float)view.getWidth() / (float)(view.getWidth() + l2);
                float f3 = (float)view.getHeight() / (float)(l2 + view.getHeight());
                if(DeviceFeatures.supportsDirectScale())
                {
                    view.setScaleX(f2);
                    view.setScaleY(f3);
                } else
                {
                    view.startAnimation(layout.createScaleAnimation(layout.lastScaleX, f2, layout.lastScaleY, f3));
                    // lastScaleX and lastScaleY are shared by all children, so each child's
                    // animation starts from the scale set for the child before it.
                    layout.lastScaleX = f2;
                    layout.lastScaleY = f3;
                }
            }
        }
    }
}
