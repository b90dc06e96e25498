package com.miui.weather.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.provider.SimpleWeatherProvider;
import com.miui.weather.service.ServiceUpdateWeatherTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import stubs.StubServer;

/**
 * With automatic location on, a refresh locates the phone (the Baidu stand-in gives no fix,
 * so Android's network location does), finds the city through reverse geocoding, makes it the
 * located city and fetches its weather.
 */
@RunWith(RobolectricTestRunner.class)
public class CityLocatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = ServiceUpdateWeatherTest.startWeatherServers();
        // Made for this test's app, as a device does with the app: Robolectric's lazy one could be
        // made for an earlier test's app by a thread left over from it, with that app's cities.
        Robolectric.setupContentProvider(SimpleWeatherProvider.class, "mihomeWeather");
        // Fetches one at a time, as in a fresh process (an earlier test's resource browser made the
        // thread pool AsyncTask's default), so that waitForWeather can wait for them to end.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refreshLocatesTheCityAndFetchesItsWeather() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The city pickers' last cell turns automatic location on, which asks for a refresh.
        WeatherAndCityDataManager.updateAutoLocation(app, true, "autolocationcity", "");

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.22);
        fix.setLongitude(121.48);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 100 && !"101020100".equals(((CityInfo) WeatherAndCityDataManager.getAllCities(app).get(0)).cityCode); i++) {
            ShadowLooper.idleMainLooper();
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(fix);
            Thread.sleep(50);
        }
        List<CityInfo> cities = WeatherAndCityDataManager.getAllCities(app);
        assertEquals("101020100", cities.get(0).cityCode);
        assertEquals(1, cities.get(0).sortIndex);
        assertEquals("上海", ServiceUpdateWeatherTest.waitForWeather("101020100").forecastList.get(0).city);
    }
}
