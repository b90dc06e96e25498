/*
 * Shrinks every child of a cell layout, except its scale-excluded child, on each frame of an
 * integer animation. The animated value acts as extra pixels: each child's scale is its size
 * divided by size plus that value. On Honeycomb or later the scale properties are set directly;
 * otherwise a view scale animation runs from the layout's last recorded scale, which is then
 * updated.
 */
package com.android.launcher2;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.home.config.SdkUtils;

class CellLayoutScaleListener implements AnimatorUpdateListener {
    final CellLayout cellLayout;

    CellLayoutScaleListener(CellLayout layout) {
        this.cellLayout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: a 100-pixel-wide child with value 20 gets 100/120, about 0.83; value 0 gives 1.
        int i = (Integer) animation.getAnimatedValue();
        int childCount = this.cellLayout.getChildCount() - 1;
        while (childCount >= 0) {
            View childAt = this.cellLayout.getChildAt(childCount);
            if (!(childAt == null || childAt == this.cellLayout.scaleExcludedChild)) {
                float width = ((float) childAt.getWidth()) / ((float) (childAt.getWidth() + i));
                float height = ((float) childAt.getHeight()) / ((float) (childAt.getHeight() + i));
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    childAt.setScaleX(width);
                    childAt.setScaleY(height);
                } else {
                    // Pre-Honeycomb: emulate the scale with a view animation from the last scale
                    childAt.startAnimation(this.cellLayout.createScaleAnimation(this.cellLayout.lastScaleX, width, this.cellLayout.lastScaleY, height));
                    // These two fields are shared by all children, so the next child or the next
                    // frame starts its animation from the scale just computed.
                    this.cellLayout.lastScaleX = width;
                    this.cellLayout.lastScaleY = height;
                }
            }
            childCount--;
        }
    }
}
