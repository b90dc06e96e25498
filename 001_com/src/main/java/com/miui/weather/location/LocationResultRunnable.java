/*
 * Carries one location, possibly null, to its owner's onLocationResult when TaskExecutor runs it.
 */
package com.miui.weather.location;

import android.location.Location;

class LocationResultRunnable implements Runnable {
    final Location location;
    final LocationBase owner;

    LocationResultRunnable(LocationBase pOwner, Location pLocation) {
        owner = pOwner;
        location = pLocation;
    }

    @Override
    public void run() {
        owner.onLocationResult(location);
    }
}
