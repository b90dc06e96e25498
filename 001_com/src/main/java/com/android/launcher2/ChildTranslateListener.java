/*
 * On each frame of a float animation, scales down and shifts downward each child the cell layout
 * says should move, skipping null children and its animation-excluded child. Changes are applied
 * only on Honeycomb or later; on earlier platforms frames change nothing.
 */
package com.android.launcher2;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.home.config.SdkUtils;

class ChildTranslateListener implements AnimatorUpdateListener {
    final CellLayout cellLayout;

    ChildTranslateListener(CellLayout layout) {
        this.cellLayout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        for (int childCount = this.cellLayout.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = this.cellLayout.getChildAt(childCount);
            if (!(childAt == null || childAt == this.cellLayout.animationExcludedChild || !this.cellLayout.shouldTranslateChild(childAt))) {
                // Example: value 5 on a 100-pixel-wide child gives 100/(100+20), about 0.83, and a
                // downward translation of 60 pixels.
                float width = ((float) childAt.getWidth()) / (childAt.getWidth() + floatValue * 4.0f);
                float height = ((float) childAt.getHeight()) / (childAt.getHeight() + floatValue * 4.0f);
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    childAt.setScaleX(width);
                    childAt.setScaleY(height);
                    childAt.setTranslationY(12.0f * floatValue);
                }
            }
        }
    }
}
