/*
 * Hooks that GeocodeUtil.reverseGeocode uses to fetch a URL and to receive the address it
 * resolved.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Address;

public interface GeocodeCallback {
    public void onAddressFound(Context context, Address address);

    public void onGoogleAddressFound(Context context, AddressComponents addressComponents);

    public String fetchUrl(Context context, String url);
}
