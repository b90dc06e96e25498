/*
 * Forwards a tap on a search result row to SearchCityView.openCityAt with the row position; the
 * row id argument is ignored.
 */
package com.miui.weather.city;

import android.view.View;
import android.widget.AdapterView;

class SearchCityItemClickListener implements AdapterView.OnItemClickListener{
    SearchCityView searchCityView;
    SearchCityItemClickListener(SearchCityView searchCityView) {
        this.searchCityView = searchCityView;
    }
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.searchCityView.openCityAt(i);
    }
}
