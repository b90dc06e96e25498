/*
 * Fades the hide-apps view's background in step with a float animation, mapping each animated
 * value v to drawable alpha (int) (255 * v), so 0.5 gives 127.
 */
package com.android.launcher2;

import android.graphics.drawable.Drawable;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class HideAppsAlphaListener implements AnimatorUpdateListener {
    final HideAppsView owner;

    HideAppsAlphaListener(final HideAppsView view) {
        owner = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        Drawable drawable = owner.getBackground();
        // A view with no background is skipped on every frame.
        if (drawable != null) {
            drawable.setAlpha((int) (255.0f * alpha));
        }
    }
}
