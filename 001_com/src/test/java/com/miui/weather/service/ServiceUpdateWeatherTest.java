package com.miui.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.model.WeatherData;
import com.miui.weather.model.WeatherResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * The manual refresh, and the update alarm, fetch the shown city's weather from the
 * weather server and store it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateWeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = startWeatherServers();
        // Fetches one at a time, as in a fresh process (an earlier test's resource browser made the
        // thread pool AsyncTask's default), so that waitForWeather can wait for them to end.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /** The stand-in server on this machine, where the app finds weather, geocoding and pressure. */
    public static StubServer startWeatherServers() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("weather.server", server.baseUrl());
        System.setProperty("geocode.server", server.baseUrl());
        System.setProperty("pressure.server", server.baseUrl());
        return server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refreshAndAlarmStoreTheForecastOfTheShownCity() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.39);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Choosing a city with automatic location off asks for a manual refresh.
        WeatherAndCityDataManager.updateAutoLocation(app, false, "北京", "101010100");
        waitForWeather("101010100");

        // Within two hours of that update the alarm fetches again only what is missing.
        app.getContentResolver().delete(Uri.parse("content://mihomeWeather/daily_weather/101010100"), null, null);
        ServiceUpdateWeather.startUpdate(app, true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(7200000L, alarm.getIntervalMs());
        // of stated mutability, without which a platform since 12 refuses it and the home screen's start
        assertTrue(shadowOf(alarm.operation).isImmutable());
        alarm.operation.send();
        WeatherResult result = waitForWeather("101010100");
        assertEquals(5, result.forecastList.size());
        WeatherData today = result.forecastList.get(0);
        assertEquals("北京", today.city);
        assertEquals("晴", today.description);
        assertEquals(12, today.tempHigh);
        assertEquals(-2, today.tempLow);
        assertEquals("0", today.weatherType);
        assertEquals("晴转多云", result.forecastList.get(1).description);
        assertFalse(today.isExpired());
    }

    /**
     * The city's stored forecast, once it is there and, where fetches run one at a time, those
     * asked for so far have ended: one still writing would change the rows after this, or
     * (Robolectric finds providers by authority) write them into the next test's provider.
     */
    public static WeatherResult waitForWeather(String cityId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            WeatherResult result = WeatherAndCityDataManager.getWeatherInfo(RuntimeEnvironment.getApplication(), cityId, 5);
            if (result.forecastList.size() == 5) {
                // Fetches run one at a time (see startServer); this one runs after them.
                CountDownLatch fetched = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
                fetched.await(10, TimeUnit.SECONDS);
                return WeatherAndCityDataManager.getWeatherInfo(RuntimeEnvironment.getApplication(), cityId, 5);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no weather stored for " + cityId);
    }
}
