/*
 * Runs the Baidu location client for one listener, or supplies a fake position taken from the city
 * list. Results and failures reach the listener through BaiduLocationCallback, which reads the
 * package-private listener field set by whichever method ran last. stop() detaches that callback
 * again.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.miui.weather.model.WeatherDetailInfo;
import com.miui.weather.util.CityProvider;

import java.util.ArrayList;
import java.util.Random;

public class BaiduLocator {

    private LocationClient baiduClient;
    /**
     * Read by BaiduLocationCallback and replaced on each start or test request.
     */
    LocationResultListener listener;

    /**
     * One callback instance is kept so that stop() unregisters the same object that startLocating
     * registered.
     */
    private BDLocationListener baiduCallback = new BaiduLocationCallback(this);

    public void requestTestLocation(Context context, LocationResultListener listener) {
        this.listener = listener;
        if(listener != null) {
            // The city list must be non-empty, because Random.nextInt rejects a bound of zero.
            ArrayList<WeatherDetailInfo> cityList = CityProvider.getCityList(context, null);
            int citisSize = cityList.size();

            Random rand = new Random();
            int randNum =  rand.nextInt(citisSize);

            WeatherDetailInfo info = cityList.get(randNum);
            // The chosen city's visibility and uvIndex strings are parsed as longitude and
            // latitude. A non-numeric value makes Double.valueOf throw NumberFormatException.
            double testLongitude = Double.valueOf(info.visibility);
            double testLatitude = Double.valueOf(info.uvIndex);
            Log.i("GetLocationBaidu", "get test location latitude = " + testLatitude + "      longitude = " + testLongitude + "     city = " + info.name);
            Location location = new Location("");
            location.setLatitude(testLatitude);
            location.setLongitude(testLongitude);
            listener.onLocationFound(location);
        }
    }

    /*
     * This method tries to retrieve the location using Baidu API.  If the
     * location file can not connect to baidu service, it tries from android
     * sdk.
     *
     */
    public boolean startLocating(Context context, LocationResultListener listener) {
        this.listener = listener;

        // A new client is built on every call from the application context rather than the passed
        // context. The method always returns true.
        baiduClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setNeedAllAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        baiduClient.setLocOption(option);
        baiduClient.registerLocationListener(baiduCallback);
        baiduClient.start();
        return true;
    }

    /*
     * Stops the Baidu client and unregisters the callback.
     */
    public void stop() {
        if (baiduClient != null) {
            baiduClient.stop();
            baiduClient.unRegisterLocationListener(baiduCallback);
        }
    }
}
