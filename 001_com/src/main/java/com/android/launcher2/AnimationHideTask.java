/*
 * Fades the weather background out over its animation duration, leaving the end of the fade to a
 * WeatherHideAnimationListener; while the background is not resumed it only sets requestHide and
 * starts no animation.
 */
package com.android.launcher2;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.miui.log.Logger;

class AnimationHideTask implements Runnable {
    final WeatherBackground weather;

    AnimationHideTask(final WeatherBackground background) {
        weather = background;
    }

    public void run() {
        Logger.info("WeatherBackground", "mHideRunnable, mResume = " + weather.resumed);
        // No fade starts while paused; the flag records that a hide is still pending.
        if (!weather.resumed) {
            weather.requestHide = true;
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(WeatherBackground.animationDuration);
        animation.setAnimationListener(new WeatherHideAnimationListener(this));
        weather.startAnimation(animation);
    }
}
