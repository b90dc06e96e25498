/*
 * Runs the search view's hidden callback once a view animation finishes, ignoring start and repeat
 * events.
 */
package com.android.launcher2.search;

import android.view.animation.Animation;

class HideEndListener implements Animation.AnimationListener {

    final SearchAppView searchView;

    HideEndListener(SearchAppView view) {
        searchView = view;
    }

    public void onAnimationStart(Animation animation) {
    }
    
    /**
     * Fires only at the end, so the view is told it is hidden after the animation has finished
     * playing.
     */
    public void onAnimationEnd(Animation animation) {
        searchView.onHidden();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
