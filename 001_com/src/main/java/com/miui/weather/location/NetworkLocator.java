/*
 * Listens to the Android network location provider and forwards every fix to one
 * LocationResultListener until stopped. Stopping comes from the listener's owner or from
 * StopLocatorRunnable twenty seconds after the start.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.miui.mihome2.R;
import com.miui.weather.model.WeatherAndCityDataManager;

public class NetworkLocator implements LocationListener {

    private LocationManager locationManager = null;
    /**
     * Cleared by stop(), after which onLocationChanged drops fixes.
     */
    private LocationResultListener listener;

    /*
    * This method requests location updates from the Android network provider
    * and stops them again 20 seconds later. If the network provider is not
    * enabled, it reports R.string.act_set_city_find_side_error instead.
    */
    public boolean startNetworkLocating(Context context, LocationResultListener listener) {
        this.listener = listener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        String provider = LocationManager.NETWORK_PROVIDER;
        Log.d("SDKGetLocation", "requestLocationUpdates() start with provider: " + provider);
        // When the provider is disabled, nothing is requested and the listener is never called;
        // the weather refresh is passed the error string instead.
        if (LocationProviderUtil.isNetworkLocationEnabled(context)) {
            try {
                // A minimum time and distance of zero ask for every update the provider emits.
                locationManager.requestLocationUpdates(provider, 0, 0, this);

                // stop location updates 20s later
                new Handler().postDelayed(new StopLocatorRunnable(this), 20 * 1000);
            } catch (IllegalArgumentException e) {
                Log.e("SDKGetLocation", String.format(
                        "requestLocationUpdates() failed with exception: %s", e.toString()));
            }
        } else {
            Log.e("SDKGetLocation", "Network provider location is not enabled. can not located by android sdk.");
            WeatherAndCityDataManager.refreshWeatherIfNeeded(context, R.string.act_set_city_find_side_error);
        }
        // Returns true on every path, including a disabled provider or a rejected request.
        return true;
    }

    /*
     * Removes the location updates and drops the listener.
     */
    public void stop() {
        // A second call finds locationManager null and only clears the listener.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        this.listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (this.listener != null) {
            this.listener.onLocationFound(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
