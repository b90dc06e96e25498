/*
 * Restores each child of a cell layout, except null children and its animation-excluded child, to
 * full scale and no vertical offset when an animation ends or is canceled, undoing the scale and
 * shift set during the animation. Before Honeycomb nothing is reset here. The start and repeat
 * callbacks do nothing.
 */
package com.android.launcher2;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator.AnimatorListener;
import com.miui.home.config.SdkUtils;

class ResetScaleListener implements AnimatorListener {
    final CellLayout cellLayout;

    ResetScaleListener(CellLayout layout) {
        this.cellLayout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (int childCount = this.cellLayout.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = this.cellLayout.getChildAt(childCount);
            if (!(childAt == null || childAt == this.cellLayout.animationExcludedChild)) {
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    childAt.setScaleX(1.0f);
                    childAt.setScaleY(1.0f);
                    childAt.setTranslationY(0.0f);
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel delegates to end, so both callbacks reset the children the same way.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
