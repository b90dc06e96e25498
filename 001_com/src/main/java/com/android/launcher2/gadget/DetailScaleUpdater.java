/*
 * Animates the detail's content view out from its source rectangle, deriving scale, vertical
 * offset and alpha from the animated fraction t on each frame.
 */
package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.common.library.util.DeviceUtils;

class DetailScaleUpdater implements AnimatorUpdateListener {
    final QuickSwitchDetail detail;

    DetailScaleUpdater(QuickSwitchDetail aDetail) {
        detail = aDetail;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        final float t = ((Float) anim.getAnimatedValue()).floatValue();
        // Interpolates from startScale to 1, then multiplies by baseScale; for example, startScale
        // 0.5 at t=0.5 gives 0.75 times baseScale.
        final float scale = (detail.startScale + (1.0f - detail.startScale) * t) * detail.baseScale;
        detail.contentView.setScaleX(scale);
        detail.contentView.setScaleY(scale);
        // The offset starts at the source's distance from the screen's vertical middle and shrinks
        // to 0 at t=1.
        final float deltaY = (detail.sourceRect.centerY() - DeviceUtils.getScreenHeight() / 2) * (1.0f - t);
        detail.contentView.setTranslationY(deltaY);

        // The content stays invisible up to t=0.3, then its alpha jumps straight to t.
        if (t > 0.3f) {
            detail.contentView.setAlpha(t);
        } else {
            detail.contentView.setAlpha(0);
        }
    }
}
