/*
 * Lets LocationGeocoder fetch the web geocoding reply and hand back either an Android Address or a
 * parsed AddressComponentInfo.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Address;

public interface GeocodeService {
    String requestGeocodeJson(Context context, String url);

    void onAddressFound(Context context, Address address);

    void onAddressComponentsFound(Context context, AddressComponentInfo address);
}
