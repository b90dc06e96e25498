/*
 * Touch handler on the ActivityFindCity grid. It hides the soft keyboard at the start of every
 * touch, so the keyboard goes away as soon as a scroll or tap on the results begins.
 */
package com.miui.weather.city;

import android.view.MotionEvent;
import android.view.View;

class FindCityTouchListener implements View.OnTouchListener {
    final ActivityFindCity activity;

    FindCityTouchListener(ActivityFindCity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves scrolling and clicks to the grid.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        return false;
    }
}
