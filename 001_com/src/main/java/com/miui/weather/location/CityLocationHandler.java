/*
 * Locates the user's city and reports to a caller's Handler with what-codes. It sends 2000 when a
 * Baidu request starts and 2002 with NAME, PID and SHOWNAME when a city was resolved. It sends
 * 2003 and shows an error message on failure, then 2001 in either case. Constructing the object
 * starts the request, test or real. The fix is resolved by LocationGeocoder with a
 * GeocodeLocationHelper that maps the address to a stored city.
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
import com.miui.weather.model.WeatherDao;

public class CityLocationHandler extends BaseLocationGetter {
    /**
     * Each instance has its own helper, so a result left over from another request cannot be read
     * here.
     */
    private GeocodeLocationHelper geocodeHelper = new GeocodeLocationHelper();
    private Handler handler;

    private CityLocationHandler(final Context context, final Handler handler, final boolean isTestLocation) {
        super(context);
        // The handler must be set before the request call, because the overridden
        // requestBaiduLocation sends on it.
        this.handler = handler;
        if (isTestLocation) {
            requestTestLocation();
        } else {
            requestBaiduLocation();
        }
    }

    public static CityLocationHandler create(final Context context, final Handler handler, final boolean isTestLocation) {
        return new CityLocationHandler(context, handler, isTestLocation);
    }

    @Override
    protected void requestBaiduLocation() {
        super.requestBaiduLocation();
        // Only the Baidu path sends 2000; a test request starts without it.
        handler.sendMessage(handler.obtainMessage(2000));
    }

    @Override
    protected void handleLocation2(Location location) {
        if (location == null) {
            Log.d("MiHomeLog-GetLocationBase", "handleLocation(): location is null");
        }
        
        CityInfo info = null;
        if (location != null) {
            // Runs the system Geocoder and possibly an HTTP request on this Handler's thread, and
            // fills the helper through its callbacks.
            LocationGeocoder.resolveAddress(mContext, geocodeHelper, location);
            // Stays null when no source produced an address, because the helper then receives no
            // callback.
            info = geocodeHelper.getLocationResult();
        }
        
        // An empty name, pid or display name counts as failure; a lookup that matched no stored
        // city yields a CityInfo with all three null.
        if (info == null || TextUtils.isEmpty(info.cityName) || TextUtils.isEmpty(info.cityPid) || TextUtils.isEmpty(info.showName)) {
            handler.sendMessage(handler.obtainMessage(2003));
            WeatherDao.showMessage(mContext, R.string.act_city_find_gps_error);
        } else {
            Bundle data = new Bundle();
            Message msg = handler.obtainMessage(2002);
            data.putString("NAME", info == null ? null : info.cityName);
            data.putString("PID", info == null ? null : info.cityPid);
            data.putString("SHOWNAME", info == null ? null : info.showName);
            msg.setData(data);
            
            handler.sendMessage(msg);
        }

        // 2001 always follows the 2002 or 2003 message, so the caller can treat it as the end of
        // the request.
        handler.sendMessage(handler.obtainMessage(2001));
        Log.d("MiHomeLog-GetLocationBase", "handleLocation() returns " + (info == null ? "null" : info.cityName));
    }
}
