/*
 * Handles message 2002, which carries a located city's NAME and PID in its data bundle. When both
 * are non-empty, the stored located city is replaced. In either case, weather is refreshed for the
 * selected cities, and the service's location helper is stopped and cleared.
 */
package com.miui.weather.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.WeatherHelper;

class UpdateHandler extends Handler {
    final ServiceUpdateWeather service;

    UpdateHandler(ServiceUpdateWeather service) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so construct
        // this on a thread that has one.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // located city received
            case 2002:
                boolean hasCode;
                String name = msg.getData().getString("NAME");
                String postid = msg.getData().getString("PID");

                Log.w("GetLocation-ServiceUpdateWeather","ServiceUpdateWeather   updateCity " + service.currentTimeString() + name);
                    Log.i("GetLocation-ServiceUpdateWeather","ServiceUpdateWeather=========================requestGps      cityName = "+name+"      pid="+postid);
                    hasCode = !TextUtils.isEmpty(postid);
                    // Clearing before saving replaces the previous located city. An empty name or
                    // PID leaves the previous one untouched.
                    if(!TextUtils.isEmpty(name)
                        && hasCode){
                        CityDatabase.clearLocatedCity(service.mContext);
                        CityDatabase.saveLocatedCity(service.mContext, name, postid);
                    }
                service.refreshWeatherInfo(WeatherHelper.getSelectedCities(service.mContext),true);
                if (service.locationHelper != null) {
                    service.locationHelper.stop();
                    service.locationHelper = null;
                }
                break;
            default:
                break;
        }

    }
}
