/*
 * Fades the search view's background in step with a value animator, turning each animated fraction
 * into a drawable alpha, as an animator update listener bound to one search view.
 */
package com.android.launcher2.search;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class AlphaUpdateListener implements AnimatorUpdateListener {

    final SearchAppView searchView;

    AlphaUpdateListener(SearchAppView view) {
        searchView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float alpha = ((Float)animator.getAnimatedValue()).floatValue();
        Drawable background = searchView.getBackground();
        if (background != null) {
            // The fraction is scaled to the 0–255 alpha range and truncated, so 0.5 gives 127.5
            // and then 127, and 1.0 gives 255.
            background.setAlpha((int)(alpha * 255f));
        }
    }
}
