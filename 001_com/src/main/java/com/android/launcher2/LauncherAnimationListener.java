/*
 * Animation listener that sets the widget thumbnail's adapter to null once the animation ends.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class LauncherAnimationListener implements Animation.AnimationListener {
	final Launcher launcher;             

    LauncherAnimationListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.launcher.mWidgetThumbnail.setAdapter(null);
    }

    /**
     * Repeat and start events need no action, so these handlers are empty.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
