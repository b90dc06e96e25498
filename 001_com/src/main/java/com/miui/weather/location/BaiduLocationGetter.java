/*
 * Starts either a fake fix, picked at random from the stored city list, or a real fix through the
 * Baidu location client, and reports to a LocationCallback. On the Baidu path the results come
 * back through a BaiduLocationListener built with this object. That listener reads the callback
 * field on each result, so the field is set before the client starts. stop halts the client and
 * unregisters the listener.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.J;
import com.baidu.location.v;
import com.miui.weather.data.CityStore;
import com.miui.weather.model.CityData;

import java.util.ArrayList;
import java.util.Random;

public class BaiduLocationGetter {
    private com.baidu.location.c baiduClient;
    private v baiduListener = new BaiduLocationListener(this);
    /**
     * Package-private so BaiduLocationListener can read it; each start call overwrites it, so
     * results go to the latest caller.
     */
    LocationCallback callback;
    
    public void startTestLocation(final Context context, final LocationCallback callback) {
        this.callback = callback;
        if (this.callback != null) {
            ArrayList<CityData> cityEntries = CityStore.queryCities(context, null);
            int size = cityEntries.size(); 
            // nextInt(size) throws IllegalArgumentException when the city list is empty, because
            // the bound must be positive.
            CityData cityEntry = cityEntries.get(new Random().nextInt(size));
            // Coordinates are stored as text and parsed here; non-numeric text throws
            // NumberFormatException.
            double longitude = Double.valueOf(cityEntry.longitude);
            double latitude = Double.valueOf(cityEntry.latitude);
            Log.i("MiHomeLog-GetLocationBaidu" ,"get test location latitude = " + latitude + "      longitude = " + longitude + "     city = "+cityEntry.name);
            // This Location has no extras, so LocationGeocoder skips the name shortcut and
            // resolves the city from the coordinates alone.
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            this.callback.onLocation(location);
        }
    }

    public boolean startBaiduLocation(final Context context, final LocationCallback callback) {
        this.callback = callback;

        baiduClient = new com.baidu.location.c(context.getApplicationContext());

        final J option = new J();
        option.aV(true);
        option.dT("all");
        option.setPriority(2);
        baiduClient.a(option);

        // The listener is registered before start so that results have a receiver.
        baiduClient.b(baiduListener);
        baiduClient.start();
        // Always returns true.
        return true;
    }

    public void stop() {
        // The client is null until startBaiduLocation has run, so stop does nothing for a
        // test-only or never-started getter.
        if (baiduClient != null) {
            baiduClient.stop();
            baiduClient.c(baiduListener);
        }
    }
}
