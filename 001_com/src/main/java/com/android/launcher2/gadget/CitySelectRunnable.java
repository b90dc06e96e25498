/*
 * Runnable that takes the clock view's on-screen position and shows the shared weather trend and
 * city view with mode 2, that position and the clock view.
 */
package com.android.launcher2.gadget;

import com.miui.weather.view.WeatherTrendAndCitySelectedView;

class CitySelectRunnable implements Runnable{
	final ClockGadgetView clockView;

	CitySelectRunnable(ClockGadgetView clockGadgetView){
		clockView = clockGadgetView;
	}

	public void run(){
		int[] location = new int[2];
		clockView.getLocationOnScreen(location);
		WeatherTrendAndCitySelectedView.getInstance(clockView.mContext).show(2, location, clockView);
	}
}
