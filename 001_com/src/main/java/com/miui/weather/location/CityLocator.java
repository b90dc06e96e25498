/*
 * Turns a device position into a city and reports progress to a caller's Handler. Building an
 * instance at once posts a start or test message to itself. LocationBase then finds a position and
 * calls onLocationResult, which reverse geocodes through GeocodeHelper. The caller receives START,
 * then RESULT (with name, pid and show name) or RESULT_FAILED, then FINISHED.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.mihome2.R;
import com.miui.weather.model.WeatherAndCityDataManager;

public class CityLocator extends LocationBase {

    private Handler callbackHandler;
    private GeocodeHelper geocodeHelper = new GeocodeHelper();

    private CityLocator(Context context, Handler handler, boolean isTest) {
        super(context);
        callbackHandler = handler;
        if(isTest){
            sendTestLocationMessage();
        }else {
            sendStartMessage();
        }
    }

    public static CityLocator create(Context context, Handler handler, boolean isTest) {
        return new CityLocator(context, handler,isTest);
    }

    @Override
    protected void sendStartMessage() {
        // The super call queues the locating work on this Handler before the caller hears START.
        super.sendStartMessage();
        callbackHandler.sendMessage(callbackHandler
                .obtainMessage(HANDLE_LOCATION_START));
    }

    @Override
    protected void onLocationResult(Location location) {
        if (location == null) {
            Log.d("GetLocationBase", "handleLocation(): location is null");
        }

        CityInfo locationResult = null;
        if(location != null){
            // This call runs synchronously and may use the network. A found address is stored in
            // geocodeHelper. When no address is found, geocodeHelper keeps its earlier value,
            // which is null on a fresh instance.
            GeocodeUtil.reverseGeocode(mContext, geocodeHelper, location);
            locationResult = geocodeHelper.getLocationInfo();
        }

        // send final location
        if (locationResult != null && !TextUtils.isEmpty(locationResult.cityName)
                && !TextUtils.isEmpty(locationResult.cityPid) && !TextUtils.isEmpty(locationResult.showName)) {
            Message message = callbackHandler.obtainMessage(HANDLE_LOCATION_RESULT);
            Bundle bundle = new Bundle();
            bundle.putString(CITY_INFO_NAME, locationResult == null ? null : locationResult.cityName);
            bundle.putString(CITY_INFO_PID, locationResult == null ? null : locationResult.cityPid);
            bundle.putString(CITY_INFO_SHOWNAME, locationResult == null ? null : locationResult.showName);
            message.setData(bundle);
            callbackHandler.sendMessage(message);
        } else {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(HANDLE_LOCATION_RESULT_FAILED));
            WeatherAndCityDataManager.refreshWeatherIfNeeded(mContext, R.string.act_city_find_gps_error);
        }

        // send finished location
        callbackHandler.sendMessage(callbackHandler
                .obtainMessage(HANDLE_LOCATION_FINISHED));

        Log.d("GetLocationBase", "handleLocation() returns " + (locationResult == null ? "null" : locationResult.cityName));
    }


    private static final int HANDLE_LOCATION_START = 2000;
    private static final int HANDLE_LOCATION_FINISHED = 2001;
    private static final int HANDLE_LOCATION_RESULT = 2002;
    private static final int HANDLE_LOCATION_RESULT_FAILED = 2003;

    /**
     * Bundle keys for the RESULT message's city name, pid and show name.
     */
    private static final String CITY_INFO_NAME = "NAME";
    private static final String CITY_INFO_PID = "PID";
    private static final String CITY_INFO_SHOWNAME = "SHOWNAME";
}
