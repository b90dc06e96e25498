/*
 * Runnable that ServiceUpdateWeather posts to the UI thread to show a short no-network toast. It
 * uses the application context from the receiver's last onReceive.
 */
package com.miui.weather.service;

import android.widget.Toast;

import com.miui.mihome2.R;

class ShowNoNetworkToast implements Runnable {
	
	final ServiceUpdateWeather weatherService;
	
	ShowNoNetworkToast( ServiceUpdateWeather service){	
		weatherService = service;
	}
	
	@Override
	public void run() {
		Toast.makeText(weatherService.mContext.getApplicationContext(), R.string.no_network_description, Toast.LENGTH_SHORT).show();
	}

}
