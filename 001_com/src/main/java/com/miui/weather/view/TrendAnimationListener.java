/*
 * Animation listener that switches the owner between its trend panel and city manager when an
 * animation ends, and sets the owner's animating flag while one runs.
 */
package com.miui.weather.view;

import android.view.View;
import android.view.animation.Animation;

class TrendAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final WeatherTrendAndCitySelectedView owner;

    TrendAnimationListener(WeatherTrendAndCitySelectedView view)
    {
        owner = view;
    }

    public void onAnimationEnd(Animation animation)
    {
        // State 2 brings in the city manager; every other state returns toward the trend panel.
        if(owner.viewState == 2)
        {
            owner.trendContainer.setVisibility(View.GONE);
            owner.cityManagerView.setVisibility(View.VISIBLE);
            owner.cityManagerView.startAnimation(owner.resumeAnimation);
        } else
        {
            owner.cityManagerView.setVisibility(View.GONE);
            // Without non-empty forecast data the trend container's visibility is left unchanged.
            if(owner.weatherData != null && owner.weatherData.forecastList != null && !owner.weatherData.forecastList.isEmpty())
            {
                owner.cycleTrendView.setForecastList(owner.weatherData.forecastList);
                owner.trendContainer.setVisibility(View.VISIBLE);
                owner.trendContainer.startAnimation(owner.resumeAnimation);
                // The chart animation starts only if it has not reported completion.
                if(!owner.cycleTrendView.isAnimationDone())
                    owner.cycleTrendView.startAnimation();
            }
        }
        // Cleared in both branches, pairing with the set in onAnimationStart.
        owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        owner.animating = true;
    }
}
