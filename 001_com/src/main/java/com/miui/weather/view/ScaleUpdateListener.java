package com.miui.weather.view;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * Drives the open and close effect over values from 0 to 1.9.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherTrendAndCitySelectedView view;

    ScaleUpdateListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator arg0) {
        float f = (Float) arg0.getAnimatedValue();
        Drawable background = view.getBackground();
        int alpha = 0;
        // Up to 1 the background alpha stays 0, so it is fully transparent.
        if (f <= 1.0f) {
            // Maps 0..1 to a scale of 1.0..0.8; f = 0.5 gives 0.9.
            f = 0.8f * f + 1.0f - f;
            view.mLauncher.getScreenContent().setScaleX(f);
            view.mLauncher.getScreenContent().setScaleY(f);
        } else {
            // Above 1 the background fades in: (1.45 - 1) / 0.9 * 255 gives about 127. While
            // closing the divisor is 0.1, so 1.05 already gives about 127 and 1.1 reaches the 255
            // cap.
            alpha = (int) ((f - 1.0f) / (WeatherTrendAndCitySelectedView.sAnimationEnabled ? 0.9f : 0.1f) * 255);
        }
        if(background != null) {
            background.setAlpha(alpha > 255 ? 255 : alpha);
        }
    }
   
}
