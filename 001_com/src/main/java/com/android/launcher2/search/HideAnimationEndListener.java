/*
 * Animation listener that clears SearchAppView's animating flag when the attached animation ends,
 * so show accepts new requests again; start and repeat events are ignored.
 */
package com.android.launcher2.search;

import android.view.animation.Animation;

class HideAnimationEndListener implements Animation.AnimationListener {
    final SearchAppView searchAppView;
    
    HideAnimationEndListener(SearchAppView searchAppView) {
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
