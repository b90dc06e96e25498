/*
 * When run, reads the gadget view's on-screen position and calls show on the shared
 * WeatherTrendAndCitySelectedView, passing 2, that position and the view.
 */
package com.android.launcher2.gadget;

import com.miui.weather.view.WeatherTrendAndCitySelectedView;

class WeatherLocateTwoRunnable implements Runnable {
    final BaseGadgetView view;
    WeatherLocateTwoRunnable(BaseGadgetView target) {
        view = target;
    }
    public void run() {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        WeatherTrendAndCitySelectedView.getInstance(view.mContext).show(2, loc, view);
    }
}
