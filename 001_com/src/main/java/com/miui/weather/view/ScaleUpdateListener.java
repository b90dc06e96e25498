/*
 * Drives the launcher zoom and the overlay fade from one value animated between 0 and 1.9. Values
 * up to 1 shrink the screen content, with the background alpha held at 0. Values above 1 raise the
 * background alpha.
 */
package com.miui.weather.view;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherTrendAndCitySelectedView view;

    ScaleUpdateListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        Drawable background = view.getBackground();
        int alpha = 0;
        if (value <= 1.0f) {
            // Maps 0..1 to a scale of 1.0..0.8; value = 0.5 gives 0.9.
            value = 0.8f * value + 1.0f - value;
            view.mLauncher.getScreenContent().setScaleX(value);
            view.mLauncher.getScreenContent().setScaleY(value);
        } else {
            // While showing, 1.0..1.9 maps to alpha 0..255, so 1.45 gives 127. After close() the
            // 0.1 divisor pins alpha at the 255 cap for anything above 1.1.
            alpha = (int) ((value - 1.0f) / (WeatherTrendAndCitySelectedView.sAnimationEnabled ? 0.9f : 0.1f) * 255);
        }
        if(background != null) {
            background.setAlpha(alpha > 255 ? 255 : alpha);
        }
    }
   
}
