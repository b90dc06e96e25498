/*
 * Fallback locator that asks Android's LocationManager for network-provider updates and forwards
 * each fix to a LocationCallback. If the network provider is off in the settings, it shows a
 * message and requests nothing, so no callback follows. stop unregisters the listener and clears
 * the callback, so later fixes are dropped.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.miui.mihome2.R;
import com.miui.weather.model.WeatherDao;

public class SdkLocationGetter implements LocationListener {
    private LocationManager locationManager = null;
    private LocationCallback callback;

    public boolean startSdkLocation(final Context context, final LocationCallback callback) {
        this.callback = callback;
        // Kept in a field so stop can unregister; it stays null if startSdkLocation never ran, and
        // stop then only clears the callback.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Log.d("MiHomeLog-SDKGetLocation", "requestLocationUpdates() start with provider: " + LocationManager.NETWORK_PROVIDER);

        if (LocationProviderUtils.isNetworkLocationEnabled(context)) {
            final String provider = LocationManager.NETWORK_PROVIDER;
            try {
                // minTime and minDistance of 0 ask for updates as often as the provider gives
                // them; BaseLocationGetter stops this getter after the first fix.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            } catch (IllegalArgumentException e) {
                // The failure is only logged, so the caller gets no callback and waits for its own
                // timeout.
                Log.e("MiHomeLog-SDKGetLocation", "requestLocationUpdates() failed with exception: " + e.toString());
            }
        } else {
            Log.e("MiHomeLog-SDKGetLocation", "Network provider location is not enabled. can not located by android sdk.");
            WeatherDao.showMessage(context, R.string.act_set_city_find_side_error);
        }
        // Always returns true, even when no updates were requested.
        return true;
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        // Cleared even when no manager was set, so a fix already queued is not forwarded after
        // stop.
        callback = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) {
            callback.onLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
