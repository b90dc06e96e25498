/*
 * Finishes a mode switch once the slide-out animation ends. It hides the panel that slid away and
 * brings the other in with the shared return animation.
 */
package com.miui.weather.view;

import android.view.View;
import android.view.animation.Animation;

class ModeSwitchAnimationListener implements Animation.AnimationListener {
    final WeatherTrendAndCitySelectedView view;
        
    ModeSwitchAnimationListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // mMode already holds the target mode, because switchMode sets it before the slide begins.
        if (view.mMode == 2) {
            view.mTrendContainer.setVisibility(View.GONE);
            view.mCityManager.setVisibility(View.VISIBLE);
            view.mCityManager.startAnimation(view.mReturnSet);
        } else {
            view.mCityManager.setVisibility(View.GONE);
            // Without forecast data the trend panel stays hidden and nothing is animated in.
            if (view.mWeather == null || view.mWeather.forecastList == null || view.mWeather.forecastList.isEmpty()) {
                return;
            }
            view.mTrendView.setTrendData(view.mWeather.forecastList);
            view.mTrendContainer.setVisibility(View.VISIBLE);
            view.mTrendContainer.startAnimation(view.mReturnSet);            
            // Skips restarting the chart's entry animation while it is still running.
            if(!view.mTrendView.isAnimating()) {
                view.mTrendView.startEnterAnimation();
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
