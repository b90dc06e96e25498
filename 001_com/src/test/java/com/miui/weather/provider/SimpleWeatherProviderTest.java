/*
 * Exercises the mihomeWeather content provider through the app's ContentResolver, reading single
 * columns with firstString and row counts with count. The test reads a city by code and the hot
 * and selected cities, then inserts two daily weather rows for 101010100 with back-to-back time
 * ranges. It then inserts and reads AQI, alert and history rows and deletes from the history and
 * hot city tables. An unknown path yields a null cursor.
 */
package com.miui.weather.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mihomeWeather provider serves its tables, the city ones from the shipped city database. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWeatherProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesCitiesSelectedCityWeatherAqiAndAlerts() {
        assertEquals("上海", firstString(Uri.parse("content://mihomeWeather/city/101020100"), "name"));
        assertEquals(4, count(HotCityContract.CONTENT_URI));
        // The selected city table already has 101010100 as its first row, with no insert in this
        // test.
        assertEquals("101010100", firstString(SelectedCityContract.CONTENT_URI, "posID"));

        long now = System.currentTimeMillis();
        ContentValues day = new ContentValues();
        day.put("city_name", "北京");
        day.put("description", "晴");
        // The first row spans from 1 second ago to 1 hour ahead and the second from 1 hour to 2
        // hours ahead, so at the time of the query only the first row's range covers now.
        day.put("begins", now - 1000);
        day.put("ends", now + 3600 * 1000);
        resolver.insert(Uri.parse("content://mihomeWeather/daily_weather/101010100"), day);
        day.put("description", "阴");
        day.put("begins", now + 3600 * 1000);
        day.put("ends", now + 7200 * 1000);
        resolver.insert(Uri.parse("content://mihomeWeather/daily_weather/101010100"), day);
        // The plain weather path gives the first selected city's row for this moment only.
        assertEquals("晴", firstString(WeatherContract.CONTENT_URI, "description"));
        // The per-city path returns both rows whatever their time range.
        assertEquals(2, count(Uri.parse("content://mihomeWeather/daily_weather/101010100")));

        ContentValues aqi = new ContentValues();
        aqi.put("aqi", "156");
        resolver.insert(Uri.parse("content://mihomeWeather/aqi/101010100"), aqi);
        assertEquals("156", firstString(Uri.parse("content://mihomeWeather/aqi/101010100"), "aqi"));
        // An alert without level keeps 0.
        ContentValues alert = new ContentValues();
        alert.put("title", "霾黄色预警");
        resolver.insert(Uri.parse("content://mihomeWeather/alert/101010100"), alert);
        assertEquals("0", firstString(AlertContract.CONTENT_URI, "level"));

        ContentValues history = new ContentValues();
        history.put("name", "杭州");
        history.put("posID", "101210101");
        // The insert returns a non-null Uri for the new history row, and the delete by posID then
        // removes exactly that one row.
        assertTrue(resolver.insert(HistoryCityContract.CONTENT_URI, history) != null);
        assertEquals(1, resolver.delete(HistoryCityContract.CONTENT_URI, "posID=?", new String[] {"101210101"}));
        // Hot cities are deleted from the city database, where they are kept.
        resolver.insert(HotCityContract.CONTENT_URI, history);
        assertEquals(1, resolver.delete(HotCityContract.CONTENT_URI, "posID=?", new String[] {"101210101"}));
        assertNull(resolver.query(Uri.parse("content://mihomeWeather/unknown"), null, null, null, null));
    }

    /**
     * The cursor is closed in finally even if getCount throws. A null cursor from an unknown path
     * would fail here, so the unknown path is checked with query directly.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Only one column is requested, so its value is at index 0; an empty result returns null
     * instead of failing.
     */
    private String firstString(Uri uri, String column) {
        Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
