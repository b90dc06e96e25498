/*
 * Two-phase animation listener: values up to 1 shrink the launcher's screen content while the
 * detail's background stays transparent, and values above 1 fade that background in.
 */
package com.android.launcher2.gadget;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class DetailAlphaUpdater implements AnimatorUpdateListener {
    final QuickSwitchDetail detail;

    DetailAlphaUpdater(QuickSwitchDetail aDetail) {
        detail = aDetail;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float t = ((Float) animation.getAnimatedValue()).floatValue();
        final Drawable bg = detail.getBackground();
        int alpha = 0;

        if (t <= 1) {
            // Equals 1 - 0.2t, so t=0 gives 1.0, t=0.5 gives 0.9 and t=1 gives 0.8.
            final float t2 = 0.8f * t
                + 1.0f
                - t;
            detail.launcher.getScreenContent().setScaleX(t2);
            detail.launcher.getScreenContent().setScaleY(t2);
        } else {
            // Alpha climbs over the next 0.9 of the range; for example, t=1.45 gives 127 and t=1.9
            // gives 255.
            float t2 = (t - 1) / 0.9f;
            alpha = (int) (255 * t2);
        }

        if (bg != null) {
            bg.setAlpha(alpha);
        }
    }
}
