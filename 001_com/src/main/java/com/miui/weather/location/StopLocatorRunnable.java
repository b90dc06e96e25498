/*
 * Stops a NetworkLocator when run, serving as the delayed twenty-second cutoff.
 */
package com.miui.weather.location;

class StopLocatorRunnable implements Runnable {
    final NetworkLocator locator;

    StopLocatorRunnable(NetworkLocator locator) {
        this.locator = locator;
    }

    @Override
    public void run() {
        locator.stop();
    }
}
