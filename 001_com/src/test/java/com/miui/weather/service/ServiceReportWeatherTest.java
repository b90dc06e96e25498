package com.miui.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.miui.weather.util.CityProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

import stubs.StubServer;

/** The first broadcast of the day after 5:00 tells the weather of the located city, once. */
@RunWith(RobolectricTestRunner.class)
public class ServiceReportWeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private StubServer server;

    @Before
    public void startServerAtNoon() throws Exception {
        server = ServiceUpdateWeatherTest.startWeatherServers();
        // A zone where it is now noon, so the report is not held back until 5:00.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
    }

    @After
    public void stopServer() {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void reportsTheLocatedCitysWeatherOncePerDay() {
        CityProvider.saveLocatedCity(app, "上海", "101020100");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("上海: 小雨 today", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Take an umbrella", notification.extras.getString(Notification.EXTRA_TEXT));
        // in a channel that exists, which a current platform needs to show it
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // with a tap intent of stated mutability, without which a platform since 12 refuses to make it
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
