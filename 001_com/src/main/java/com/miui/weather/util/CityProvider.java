package com.miui.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.weather.location.AddressComponents;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherBaseInfo;
import com.miui.weather.model.WeatherDetailInfo;
import com.miui.weather.provider.CityContent;
import com.miui.weather.provider.DailyWeatherContent;
import com.miui.weather.provider.HistoryCityContent;
import com.miui.weather.provider.HotCityContent;
import com.miui.weather.provider.SelectedCityContent;

import java.util.ArrayList;

/**
 * The cities of the weather, read and written through SimpleWeatherProvider: the selected cities
 * (flag 1 marks the one found by automatic location), and the bundled city database with its hot
 * cities.
 */
public class CityProvider {
    /** The name of the last cell of the default grid, which turns automatic location on. */
    public static final String AUTO_LOCATION_CITY = "autolocationcity";

    /**
     * The selected cities by position, the first the current one, as SimpleWeatherProvider takes
     * it; selection narrows them (null: all).
     */
    public static ArrayList<CityInfo> queryCities(Context context, String selection) {
        ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
        Cursor cursor = context.getContentResolver().query(SelectedCityContent.CONTENT_URI,
                new String[] {"_id", "name", "posID", "flag", "position"}, selection, null,
                "position");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CityInfo city = new CityInfo();
                    city.id = cursor.getInt(0);
                    city.name = cursor.getString(1);
                    city.cityShortName = city.name;
                    city.cityCode = cursor.getString(2);
                    city.sortIndex = cursor.getInt(3);
                    city.no = cursor.getInt(4);
                    cities.add(city);
                }
            } finally {
                cursor.close();
            }
        }
        return cities;
    }

    /**
     * Cities of the bundled database; selection narrows them (null: all). The parent place stands in
     * humidity, the longitude in visibility and the latitude in uvIndex.
     */
    public static ArrayList<WeatherDetailInfo> getCityList(Context context, String selection) {
        return queryCityTable(context, CityContent.CONTENT_URI, selection, null);
    }

    /** The hot cities, and last the cell that turns automatic location on. */
    public static ArrayList<WeatherBaseInfo> getDefaultCities(Context context) {
        ArrayList<WeatherBaseInfo> cities = new ArrayList<WeatherBaseInfo>(
                queryCityTable(context, HotCityContent.CONTENT_URI, null, null));
        WeatherBaseInfo auto = new WeatherBaseInfo();
        auto.name = AUTO_LOCATION_CITY;
        auto.displayName = context.getString(com.miui.mihome2.R.string.weather_auto_location);
        auto.posId = "";
        cities.add(auto);
        return cities;
    }

    private static ArrayList<WeatherDetailInfo> queryCityTable(Context context, Uri uri,
            String selection, String[] selectionArgs) {
        ArrayList<WeatherDetailInfo> cities = new ArrayList<WeatherDetailInfo>();
        boolean hot = uri == HotCityContent.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, hot
                ? new String[] {"name", "posID"}
                : new String[] {"name", "posID", "parent", "longitude", "latitude"},
                selection, selectionArgs, "posID");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    WeatherDetailInfo city = new WeatherDetailInfo();
                    city.name = cursor.getString(0);
                    city.displayName = city.name;
                    city.posId = cursor.getString(1);
                    if (!hot) {
                        city.humidity = cursor.getString(2);
                        city.visibility = cursor.getString(3);
                        city.uvIndex = cursor.getString(4);
                    }
                    cities.add(city);
                }
            } finally {
                cursor.close();
            }
        }
        return cities;
    }

    /**
     * Adds a selected city at the position, the cities at or after it moving one down, so that a
     * city added at 0 becomes the current one; flag 1 marks the located one.
     */
    public static Uri insertCity(Context context, String name, String posId, int position, int flag) {
        for (CityInfo city : queryCities(context, null)) {
            if (city.no >= position) {
                ContentValues moved = new ContentValues();
                moved.put("position", city.no + 1);
                context.getContentResolver().update(Uri.withAppendedPath(
                        SelectedCityContent.CONTENT_URI, String.valueOf(city.id)), moved, null, null);
            }
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("posID", posId);
        values.put("flag", flag);
        values.put("position", position);
        return context.getContentResolver().insert(SelectedCityContent.CONTENT_URI, values);
    }

    /** Records a chosen city in the history. */
    public static Uri registerCity(Context context, String name, String posId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("posID", posId);
        return context.getContentResolver().insert(HistoryCityContent.CONTENT_URI, values);
    }

    public static void clearAutoLocationCity(Context context) {
        context.getContentResolver().delete(SelectedCityContent.CONTENT_URI, "flag=1", null);
    }

    /** Drops the stored weather of the located city unless it is also selected by hand. */
    public static void clearAutoLocationWeather(Context context) {
        String posId = context.getSharedPreferences("miui", Context.MODE_PRIVATE).getString("located_city_id", null);
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        for (CityInfo city : queryCities(context, "flag=0")) {
            if (posId.equals(city.cityCode)) {
                return;
            }
        }
        context.getContentResolver().delete(
                Uri.withAppendedPath(DailyWeatherContent.CONTENT_URI, posId), null, null);
    }

    /** Makes the city the located one, shown first. */
    public static void saveLocatedCity(Context context, String name, String posId) {
        context.getSharedPreferences("miui", Context.MODE_PRIVATE).edit().putString("located_city_id", posId).commit();
        insertCity(context, name, posId, 0, 1);
    }

    /** The city of the address: its district if the database knows it, else its city. */
    public static WeatherDetailInfo getCityFromAddress(Context context, Address address) {
        WeatherDetailInfo city = findCity(context, address.getSubLocality());
        return city != null ? city : findCity(context, address.getLocality());
    }

    public static WeatherDetailInfo getCityFromAddressComponents(Context context,
            AddressComponents address) {
        WeatherDetailInfo city = findCity(context, address.subLocalityShortName);
        if (city == null) {
            city = findCity(context, address.subLocalityLongName);
        }
        if (city == null) {
            city = findCity(context, address.localityShortName);
        }
        return city != null ? city : findCity(context, address.localityLongName);
    }

    /** Matches a place name such as 海淀区 or 北京市 with or without its last character. */
    private static WeatherDetailInfo findCity(Context context, String place) {
        if (TextUtils.isEmpty(place)) {
            return null;
        }
        ArrayList<WeatherDetailInfo> cities = queryCityTable(context, CityContent.CONTENT_URI,
                "name=? OR name=?", new String[] {place, place.substring(0, Math.max(1, place.length() - 1))});
        return cities.isEmpty() ? null : cities.get(0);
    }
}
