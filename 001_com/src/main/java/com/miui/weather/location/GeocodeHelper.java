/*
 * Implements GeocodeCallback by matching each resolved address to a city through CityProvider and
 * keeping the match as a CityInfo. CityLocator reads that CityInfo with getLocationInfo after
 * reverse geocoding.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.miui.weather.model.WeatherDetailInfo;
import com.miui.weather.util.CityProvider;
import com.miui.weather.util.NetTools;

public class GeocodeHelper implements GeocodeCallback {
    private static String TAG = "GeocodeLocationHelper";
    /**
     * Stays null until one of the address callbacks runs; each later callback overwrites it.
     */
    private CityInfo locationInfo = null;

    @Override
    public String fetchUrl(Context context, String url) {
        return NetTools.getText(context, url, 1, false);
    }

    @Override
    public void onAddressFound(Context context, Address address) {
        locationInfo = toCityInfo(CityProvider.getCityFromAddress(context, address));
        Log.i(TAG, "=======mLocationResult = " + locationInfo.toString());
    }

    @Override
    public void onGoogleAddressFound(Context context, AddressComponents addressComponents) {
        locationInfo = toCityInfo(CityProvider.getCityFromAddressComponents(context, addressComponents));
    }

    public CityInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Always returns a non-null CityInfo, even when no city matched and its fields are left
     * unassigned here, so the log call in onAddressFound never meets a null info.
     */
    private CityInfo toCityInfo(WeatherDetailInfo weatherDetailInfo) {
        CityInfo info = new CityInfo();
        if (weatherDetailInfo != null) {
            info.cityName = weatherDetailInfo.name;
            info.cityPid = weatherDetailInfo.posId;
            info.showName = weatherDetailInfo.displayName;
        }
        return info;
    }

}
