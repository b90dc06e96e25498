/*
 * WeatherCallback passed to WeatherDataLoader by ServiceUpdateWeather.updateCities. onResult is
 * empty, so nothing happens here when a load finishes.
 */
package com.miui.weather.service;

import com.miui.weather.model.WeatherCallback;
import com.miui.weather.model.WeatherResult;

class CityUpdateListener implements WeatherCallback {
	final ServiceUpdateWeather weatherService;
	
	
	CityUpdateListener(ServiceUpdateWeather service){
		weatherService = service;
	}
	
	@Override
	public void onResult(WeatherResult weatherResult) {
		
	}
	

}
