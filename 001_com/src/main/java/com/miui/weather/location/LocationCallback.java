/*
 * Receives either a location fix or a notice that a location source failed.
 */
package com.miui.weather.location;

import android.location.Location;

public interface LocationCallback {

    public void onLocation(Location location);

    public void onLocationFailed();

}
