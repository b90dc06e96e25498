package com.android.launcher2;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the screen content's touches: once a gesture scrolls, the detector is off for the rest
 * of it, until the next touch down.
 */
class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScreenContentView view;

    ScreenGestureListener(ScreenContentView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.mGestureBlocked = true;
        return false;
    }
}
