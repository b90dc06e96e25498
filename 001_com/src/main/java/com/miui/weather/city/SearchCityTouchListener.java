/*
 * Touch handler on the SearchCityView result list. At the start of every touch it calls
 * SearchCityView.hideKeyboard, which hides the soft keyboard and clears the box's focus.
 */
package com.miui.weather.city;

import android.view.MotionEvent;
import android.view.View;

class SearchCityTouchListener implements View.OnTouchListener {
    final SearchCityView searchView;

    SearchCityTouchListener(SearchCityView searchView) {
        this.searchView = searchView;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the list still scroll and handle clicks.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            searchView.hideKeyboard();
        }

        return false;
    }
}
