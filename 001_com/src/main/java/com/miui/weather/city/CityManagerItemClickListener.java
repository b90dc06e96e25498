/*
 * Grid click handler that passes only the clicked position to CityManagerView.openCityAt, which
 * decides whether to narrow the grid, select a city or use automatic location.
 */
package com.miui.weather.city;

import android.view.View;
import android.widget.AdapterView;

class CityManagerItemClickListener implements AdapterView.OnItemClickListener {
    final CityManagerView manager;

    CityManagerItemClickListener(CityManagerView manager) {
        this.manager = manager;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        manager.openCityAt(position);
    }
}
