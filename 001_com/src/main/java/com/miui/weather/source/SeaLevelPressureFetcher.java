/*
 * Runs on its own thread to take the device's last network-based location, request current weather
 * for those coordinates over HTTP, and pull a sea-level pressure out of the response. A positive
 * pressure is written to the persist.sea_level_pressure system property through a shell setprop.
 * The time of each answered request is saved in the given preferences under
 * pref_slp_last_update_time. On both of its normal exits, with no location or after the request,
 * run sets WeatherReader.seaLevelPressureUpdating back to false.
 */
package com.miui.weather.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.miui.weather.tools.Shell;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class SeaLevelPressureFetcher extends Thread {
    final Context context;
    final SharedPreferences prefs;

    SeaLevelPressureFetcher(Context context, SharedPreferences prefs) {
        super();
        this.context = context;
        this.prefs = prefs;
    }
    
    @Override
    public void run() {
        
        // Only the cached network-provider fix is used and no new fix is requested, so without one
        // the thread stops at once and releases the updating flag.
        LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location loc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (loc == null) {
            WeatherReader.seaLevelPressureUpdating = false;
            return;
        }
        
        double longitude = loc.getLongitude(); 
        double latitude = loc.getLatitude(); 
        String latitudeStr = Double.toString(latitude); 
        String longitudeStr = Double.toString(longitude);
        
        // The server base comes from the pressure.server system property when it is set. Latitude
        // and longitude are joined with %2C, the URL-encoded comma, so 52.5 and 13.4 become
        // q=52.5%2C13.4.
        String weatherForecastRequest = System.getProperty("pressure.server", "http://api.worldweatheronline.com") + "/free/v1/weather.ashx?q=" + latitudeStr +  "%2C" + 
                longitudeStr + "&format=xml&date=today" + "&fx=no" + "&key=YOUR_API_KEY";
        
        String result = "";
        HttpGet httpGet = new HttpGet(weatherForecastRequest);        
        BasicHttpParams params = new BasicHttpParams();        
        // The same 45-second limit applies both to connecting and to each wait for data, so a
        // stalled server cannot hold the thread past those limits.
        int connectTimeout = 45000;        
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);        
        HttpConnectionParams.setSoTimeout(params, connectTimeout);        
        HttpClient httpClient = new DefaultHttpClient(params);
        
        try {
            HttpResponse response = httpClient.execute(httpGet);            
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            
            // The update time is stored as soon as a response arrives, before the body is read or
            // parsed, so a response without a usable pressure still counts as an update.
            prefs.edit().putLong("pref_slp_last_update_time", System.currentTimeMillis()).commit();

            String responseLine = bufferedReader.readLine();            
            while (responseLine != null) {
                // Lines are concatenated with their line breaks removed before the whole body goes
                // to the parser.
                result = result + responseLine;
                responseLine = bufferedReader.readLine();
            }            
            bufferedReader.close();
            float seaLevelPressure = WeatherReader.parseSeaLevelPressure(result);
            // Zero or a negative value means no pressure was found, so the system property keeps
            // whatever value it had.
            if (seaLevelPressure <= 0.0f) {
                Log.e(WeatherReader.LOG_TAG, "Sea level pressure could not be " + seaLevelPressure);
            }
            else {
                Shell.exec("setprop persist.sea_level_pressure %s", String.valueOf(seaLevelPressure));
            }
        }
        catch (Exception e) {
            Log.e(WeatherReader.LOG_TAG, "Error when get sea level pressure");
        }
        finally {
            // Runs whether or not the request failed, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        // Reached after success and after a caught exception alike.
        WeatherReader.seaLevelPressureUpdating = false; 
    }
}
