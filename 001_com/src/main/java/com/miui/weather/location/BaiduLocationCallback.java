/*
 * Receives Baidu location results and turns them into an android Location for the owning
 * BaiduLocator's listener, or reports failure.
 */
package com.miui.weather.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduLocationCallback implements BDLocationListener {
    final BaiduLocator locator;

    BaiduLocationCallback(BaiduLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Log.i("GetLocationBaidu", "GetLocaitonBaidu =========== onReceiveLocation   " +bdLocation.getLocType());
        // With no listener set, a result is dropped and the client keeps running.
        if (locator.listener != null) {
            // 61 and 161 are the location types accepted as a position fix
            if (bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161) {
                Location location = new Location("");
                location.setLatitude(bdLocation.getLatitude());
                location.setLongitude(bdLocation.getLongitude());

                // GeocodeUtil.reverseGeocode reads these extras keys and skips geocoding when
                // province and city are both present.
                Bundle extras = new Bundle();
                extras.putString("adminArea", bdLocation.getProvince());
                extras.putString("locality", bdLocation.getCity());
                extras.putString("subLocality", bdLocation.getDistrict());

                location.setExtras(extras);

                locator.listener.onLocationFound(location);
            } else {
                // The client is stopped before the listener hears of the failure, so no further
                // callbacks arrive while the listener falls back to another locator.
                locator.stop();
                locator.listener.onLocationFailed();
            }
        }
    }
}
