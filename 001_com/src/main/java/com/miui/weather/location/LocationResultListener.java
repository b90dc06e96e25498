/*
 * Receives either a found position or notice that locating failed.
 */
package com.miui.weather.location;

import android.location.Location;

public interface LocationResultListener {
    public void onLocationFound(Location location);

    public void onLocationFailed();
}
