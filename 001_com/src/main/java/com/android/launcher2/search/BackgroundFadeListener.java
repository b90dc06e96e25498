/*
 * Applies each animated fraction from SearchAppView's fadeAnimator to the view's background alpha
 * and to its divider, so both fade in or out together.
 */
package com.android.launcher2.search;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class BackgroundFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchAppView searchAppView;
    
    BackgroundFadeListener(SearchAppView searchAppView) {
        this.searchAppView = searchAppView;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction runs from 0 to 1 and maps to drawable alpha 0 to 255, so 0.5 gives 127; a
        // null background is skipped.
        float alpha = (Float) animation.getAnimatedValue();

        Drawable background = searchAppView.getBackground();
        if (background != null) {
            background.setAlpha((int) (255f * alpha));
        }
        searchAppView.inputPadDivider.setAlpha(alpha);
    }
}
