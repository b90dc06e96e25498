/*
 * Editor-action listener for the city search box: every action, whatever its id, calls close on
 * the view's listener and returns false, so the event is not consumed.
 */
package com.miui.weather.city;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchCityEditorListener implements TextView.OnEditorActionListener{
    SearchCityView searchCityView;
    SearchCityEditorListener(SearchCityView searchCityView) {
        this.searchCityView = searchCityView;
    }
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        this.searchCityView.listener.close();
        return false;
    }
}
