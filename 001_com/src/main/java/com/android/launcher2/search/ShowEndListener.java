/*
 * Tells the search view when its show animation has ended, ignoring start and repeat events.
 */
package com.android.launcher2.search;

import android.view.animation.Animation;

class ShowEndListener implements Animation.AnimationListener {

    final SearchAppView searchView;

    ShowEndListener(SearchAppView view) {
        searchView = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Code that must wait until the view is fully shown belongs in onShowAnimationEnd.
        searchView.onShowAnimationEnd();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
