/*
 * Listener on the last key row's show animation that clears SearchAppView's animating flag when it
 * ends, so show accepts new requests; start and repeat events are ignored.
 */
package com.android.launcher2.search;

import android.view.animation.Animation;

class ShowAnimationEndListener implements Animation.AnimationListener {
    final SearchAppView searchAppView;
    
    ShowAnimationEndListener(SearchAppView searchAppView) {
        this.searchAppView = searchAppView;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        searchAppView.resetAnimating();
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
