/*
 * Clear-button handler for SearchCityView. It empties the search box, which through the view's
 * watcher empties the result list, and then hides the button.
 */
package com.miui.weather.city;

import android.view.View;

class SearchCityClearListener implements View.OnClickListener {
    final SearchCityView searchView;

    SearchCityClearListener(SearchCityView searchView) {
        this.searchView = searchView;
    }

    public void onClick(View view) {
        searchView.keyInput.setText(null);
        searchView.clearButton.setVisibility(View.GONE);
    }
}
