/*
 * Runs on the given looper and reacts to a location result by saving the located city, refreshing
 * weather for every stored city through the owning service, and then stopping and clearing that
 * service's location request. It reads and writes the owner's fields directly.
 */
package com.miui.weather.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.miui.log.Logger;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.util.CityProvider;

import java.util.List;

class LocationHandler extends Handler {

    final ServiceUpdateWeather owner;

    LocationHandler(ServiceUpdateWeather serviceUpdateWeather,
                    Looper looper) {
        super(looper);
        this.owner = serviceUpdateWeather;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // location result delivered by the city locator
        case 2002:
            String cityName = msg.getData().getString("NAME");
            String cityPid  = msg.getData().getString("PID");
            Logger.info("GetLocation-ServiceUpdateWeather","requestGps cityName = " + cityName + " pid="+cityPid);
            // A result missing either the name or the PID keeps the old located city, but the
            // refresh and stop below still run.
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityPid)) {
                CityProvider.clearLocatedCity(owner.mContext);
                CityProvider.saveLocatedCity(owner.mContext, cityName,
                        cityPid);
            }
            List<CityInfo> citys = WeatherAndCityDataManager.getAllCities(owner.mContext);
            owner.refreshWeatherInfo(citys, true);

            // Clearing the field after stop lets the owner see that no request is running.
            if (owner.locationRequest != null) {
                owner.locationRequest.stop();
                owner.locationRequest = null;
            }
            break;
        }
    }


}
