package com.miui.weather.view;

import android.view.animation.Animation;

/**
 * Runs when a panel has come in (mReturnSet after a mode switch, mEnterCitySet on opening in city
 * mode): from then on the icon and city taps switch the mode again.
 */
class ReturnAnimationListener implements Animation.AnimationListener {
    final WeatherTrendAndCitySelectedView view;

    ReturnAnimationListener(WeatherTrendAndCitySelectedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.mSwitching = false;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
