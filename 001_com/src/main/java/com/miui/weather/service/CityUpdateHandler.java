/*
 * Handler given to CityLocator.create by ServiceUpdateWeather.requestLocation. For message 2002 it
 * reads the city name and pid from the bundle and, when both are present, replaces the stored
 * located city. It then force-refreshes weather for every stored city and stops and clears the
 * service's locationHelper. All other messages are ignored.
 */
package com.miui.weather.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.util.CityProvider;

import java.util.List;

class CityUpdateHandler extends Handler {
	
	final ServiceUpdateWeather weatherService;
	
	CityUpdateHandler( ServiceUpdateWeather service){
		// The no-argument Handler constructor binds to the Looper of the thread that creates it,
		// so messages are handled on that thread.
		super();
		weatherService = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2002:
			String cityName=msg.getData().getString("NAME");
			String pid=msg.getData().getString("PID");
			Log.w(ServiceUpdateWeather.LOGTAG, "ServiceUpdateWeather   updateCity " + weatherService.getCurrentTimeString() + cityName);
			Log.i(ServiceUpdateWeather.LOGTAG, "ServiceUpdateWeather=========================requestGps      cityName = " + cityName + "      pid=" + pid);
			// Only a complete name and pid pair replaces the located city. Otherwise the old city
			// is kept, but weather is still refreshed below.
			if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(pid)) {
				CityProvider.clearAutoLocationCity(weatherService.mContext);
				CityProvider.saveLocatedCity(weatherService.mContext, cityName, pid);
			}
			List<CityInfo> cities=WeatherAndCityDataManager.getAllCities(weatherService.mContext);
			weatherService.refreshWeatherInfo(cities, true);
			
			// Clears the reference so the next requestLocation creates a new locator instead of
			// stopping this one twice.
			if(weatherService.locationHelper != null) {
				weatherService.locationHelper.stop();
				weatherService.locationHelper = null;
			}
			break;
			
		default:
			break;
		}
	}
	
}
