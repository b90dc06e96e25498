/*
 * Counterpart of the fade-in listener. The start of the animation sets animation mode 6 and
 * removes the indicator from layout, and the end hides the whole screen view and resets the mode
 * to 0.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
	final ScreenAdapter adapter;
	
	FadeOutAnimationListener(ScreenAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
    public void onAnimationEnd(Animation animation) {
        this.adapter.screenView.setVisibility(View.INVISIBLE);
        this.adapter.screenView.setAnimationMode(null, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    	this.adapter.screenView.setAnimationMode(null, 6);
    	this.adapter.screenView.setIndicatorVisibility(View.GONE);
    }	
}
