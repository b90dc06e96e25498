/*
 * Turns Baidu location results into an Android Location for its BaiduLocationGetter's callback.
 * Result codes 61 and 161 count as success: the coordinates are copied, and three names are
 * attached as extras under adminArea, locality and subLocality. Any other code calls
 * onLocationFailed. Nothing is delivered while the owner has no callback.
 */
package com.miui.weather.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.v;
import com.baidu.location.w;

class BaiduLocationListener implements v {
    /**
     * The getter whose callback field is read on every result, so a later start call redirects
     * delivery.
     */
    final BaiduLocationGetter owner;
     BaiduLocationListener(BaiduLocationGetter get) {
         owner = get;
     }
    @Override
    public void b(final w location) {
    }

    @Override
    public void a(final w location) {
        Log.i("MiHomeLog-GetLocationBaidu", "GetLocaitonBaidu =========== onReceiveLocation   " +  location.vE());
        if (owner.callback != null) {
            // Only these two codes are passed on as a fix; every other code takes the failure path
            // below.
            if (location.vE() == 61 || location.vE() == 161) {
                Location l = new Location("");
                l.setLatitude(location.getLatitude());
                l.setLongitude(location.getLongitude());
                // LocationGeocoder uses these extras to build an Address without a geocoder
                // lookup, but only when adminArea and locality are both non-null.
                Bundle bundle = new Bundle();
                bundle.putString("adminArea", location.vF());
                bundle.putString("locality", location.getCity());
                bundle.putString("subLocality", location.vG());
                l.setExtras(bundle);
                owner.callback.onLocation(l);
                // Returning here keeps a success from also being reported as a failure.
                return;
            }
            
            owner.callback.onLocationFailed();
        }
    }
}
