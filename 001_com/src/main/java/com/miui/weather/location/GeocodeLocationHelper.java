/*
 * Serves LocationGeocoder for CityLocationHandler. It fetches the geocoding JSON through
 * HttpHelper. When an address or parsed components arrive, it looks up the matching stored city
 * and keeps it as a CityInfo for getLocationResult. The result stays null until a callback arrives
 * and is replaced by each later one.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.miui.weather.data.CityStore;
import com.miui.weather.model.CityData;

public class GeocodeLocationHelper implements GeocodeService {
    private static String TAG = "MiHomeLog-GeocodeLocationHelper";
    private CityInfo locationResult = null;
    
    @Override
    public String requestGeocodeJson(Context context, String url) {
        return com.miui.weather.data.HttpHelper.requestString(context, url, 1, false);
    }

    @Override
    public void onAddressFound(Context context, Address address) {
        // convertToCityInfo always returns an object, so the log line below never sees null.
        locationResult = convertToCityInfo(CityStore.findCityByAddress(context, address));
        Log.i(TAG, "=======mLocationResult = "+ locationResult.toString());
    }

    @Override
    public void onAddressComponentsFound(Context context, AddressComponentInfo address) {
        locationResult = convertToCityInfo(CityStore.findCityByComponents(context, address));
    }

    public CityInfo getLocationResult() {
        return locationResult;
    }

    /**
     * A null match becomes a CityInfo whose fields are all null, which CityLocationHandler treats
     * as a failure.
     */
    private CityInfo convertToCityInfo(CityData cityStoreInfo) {
        CityInfo cityInfo = new CityInfo();
        if (cityStoreInfo != null) {
            cityInfo.cityName = cityStoreInfo.name;
            cityInfo.cityPid = cityStoreInfo.pid;
            cityInfo.showName = cityStoreInfo.showName;
        }
        return cityInfo;
    }
}
