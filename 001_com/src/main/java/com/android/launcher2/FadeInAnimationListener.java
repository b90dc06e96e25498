/*
 * Drives the screen view through a fade-in. At the start the view becomes visible in animation
 * mode 7. At the end the paged view is hidden, the mode returns to 0, the indicator is shown and
 * the paged view's callback is cleared.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
	final ScreenAdapter adapter;
	
	FadeInAnimationListener(ScreenAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		this.adapter.screenView.setAnimationMode(null, 7);
        this.adapter.screenView.setVisibility(View.VISIBLE);
    }

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
    public void onAnimationEnd(Animation animation) {
        this.adapter.screenView.pagedView.setVisibility(View.INVISIBLE);
        this.adapter.screenView.setAnimationMode(null, 0);
        this.adapter.screenView.setIndicatorVisibility(View.VISIBLE);
        this.adapter.screenView.pagedView.setCallback(null);
    }
}
