/*
 * Grid click handler for ActivityFindCity. It reads the adapter back from the clicked grid and,
 * using the posId level that WeatherImageHelper reports, decides whether a click narrows the grid
 * or selects a city.
 */
package com.miui.weather.city;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.miui.weather.util.WeatherImageHelper;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.model.WeatherBaseInfo;

class FindCityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityFindCity activity;

    FindCityItemClickListener(ActivityFindCity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With an empty box the last cell is not a city and means automatic location.
        if (TextUtils.isEmpty(activity.keyInput.getText()) && position == ((CityListAdapter) parent.getAdapter()).getCount() - 1) {
            // Broadcasts automatic location and closes without storing any city.
            WeatherAndCityDataManager.broadcastAutoLocCityChange(activity.getApplicationContext());
            activity.finish();
        } else {
            // The clicked item is read before the level check, so its posId and names are taken
            // from the adapter's current items.
            WeatherBaseInfo weatherAndCityInfo = ((CityListAdapter) parent.getAdapter()).getItem(position);
            String strCityName = weatherAndCityInfo.displayName;
            String strPosId = weatherAndCityInfo.posId;

            // Level 0 and levels 2 and 3 narrow the grid only while the box is empty, using the
            // first 5 or 7 posId characters as the prefix for searchByPosId. With text typed they
            // select the place, as every other level always does. Selection passes name, and
            // narrowing passes displayName to be shown in the box.
            switch (WeatherImageHelper.getPosIdLevel(strPosId)) {
            case 0:
                if (!TextUtils.isEmpty(activity.keyInput.getText())) {
                    activity.selectCity(weatherAndCityInfo.name, strPosId);
                } else {
                    // The posId must have at least 5 characters here, and at least 7 below, or
                    // substring throws StringIndexOutOfBoundsException.
                    String strQuery = strPosId.substring(0, 5);
                    activity.searchByPosId(strCityName, strQuery);
                }
                break;
            case 2:
            case 3:
                if (!TextUtils.isEmpty(activity.keyInput.getText())) {
                    activity.selectCity(weatherAndCityInfo.name, strPosId);
                } else {
                    String strQuery = strPosId.substring(0, 7);
                    activity.searchByPosId(strCityName, strQuery);
                }
                break;
            default:
                activity.selectCity(weatherAndCityInfo.name, strPosId);
                break;
            }
        }
    }
}
