/*
 * Creates and versions weather.db through SQLiteOpenHelper at schema version 8. onCreate builds
 * six tables for air quality, alerts, weather, selected cities, widgets and city history, and
 * seeds one selected city. On upgrade, any version change drops all six tables and rebuilds them,
 * discarding stored data. A downgrade only logs.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class WeatherDbHelper  extends SQLiteOpenHelper {

	public WeatherDbHelper(Context context) {
		// Raising the version number above 8 makes the next open call onUpgrade, which wipes every
		// table, including the selected cities.
		super(context, "weather.db", null, 8);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("Create table if not exists aqiinfo( "
                 + "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                 + "city_id VARCHAR(50) , " 
                 + "city VARCHAR(20) , "
                 + "aqi VARCHAR(20) , "
                 + "pm25 VARCHAR(20) , "
                 + "pm10 VARCHAR(20) , "
                 + "so2 VARCHAR(20) , "
                 + "no2 VARCHAR(20) , "
                 + "pub_time VARCHAR(30) , "
                 + "src VARCHAR(50) , "
                 + "spot VARCHAR(50) "
                 + ")");
		db.execSQL("Create table if not exists alertinfo( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "city_id VARCHAR(50) , " 
                + "city VARCHAR(20) , "
                + "alert VARCHAR(50) , "
                + "pub_time VARCHAR(30) , "
                + "level INTEGER , "
                + "title VARCHAR(50) , "
                + "detail VARCHAR(500) "
                + ")");
		// Unlike the two statements above, the remaining CREATE TABLE statements have no IF NOT
		// EXISTS and throw if the table already exists. onUpgrade drops every table before calling
		// onCreate, so they run against a database without these tables.
		db.execSQL("CREATE TABLE "
				+ "weather ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "timestamp INTEGER , "
				+ "city_id VARCHAR(50) , "
				+ "begins INTEGER , "
				+ "ends INTEGER , "
				+ "city_name VARCHAR(20) , "
				+ "description VARCHAR(20) , "
				+ "publish_time VARCHAR(20) , "
				+ "temperature VARCHAR(10) , "
				+ "temperature_range VARCHAR(20) , "
				+ "wind VARCHAR(20) , "
				+ "humidity VARCHAR(20) , "
				+ "sunrise VARCHAR(20) , "
				+ "sunset VARCHAR(20) , "
				+ "data1 VARCHAR(200) , " 
				+ "weather_type INTEGER " 
				+ ")");

		// _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite fills it from the rowid. The
		// seed insert below omits _id and gets 1 in the new empty table.
		db.execSQL("CREATE TABLE selectedcity ("
		        + "_id INTEGER PRIMARY KEY , "
	            + "name VARCHAR(50) , " 
	            + "posID VARCHAR(50) , " 
	            + "flag INTEGER , "
	            + "position INTEGER "
	            + ")");
	    // Seeds one default selected city with flag 0 and position 0, so the selected list starts
	    // with one entry.
	    db.execSQL("INSERT INTO selectedcity (name,posID,flag,position) VALUES (\"北京\", \"101010100\", 0, 0)");

		db.execSQL("CREATE TABLE "
                + "widget ("
                + "_id INTEGER PRIMARY KEY , "
                + "posID VARCHAR(50) , " 
                + "type_id INTEGER , "
                + "widget_id INTEGER "
                + ")");
		db.execSQL("CREATE TABLE "
                + "historycity ("
                + "_id INTEGER PRIMARY KEY , "
                + "name VARCHAR(50) , " 
                + "posID VARCHAR(50) "
                + ")");


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(SimpleWeatherProvider.TAG, "onUpgrade triggered");

		// Example: a stored version 7 opened at version 8 drops every table. onCreate then
		// recreates them, holding only the seeded city.
		if (oldVersion != newVersion) {
			Log.w(SimpleWeatherProvider.TAG, "Destroying all old data and re-create.");

			db.execSQL("DROP TABLE IF EXISTS aqiinfo");
            db.execSQL("DROP TABLE IF EXISTS alertinfo");
			db.execSQL("DROP TABLE IF EXISTS weather");
			db.execSQL("DROP TABLE IF EXISTS selectedcity");
	        db.execSQL("DROP TABLE IF EXISTS widget");
	        db.execSQL("DROP TABLE IF EXISTS historycity");

			onCreate(db);
		}
	}

    /**
     * Overriding onDowngrade stops SQLiteOpenHelper from throwing when the stored version is
     * higher. The existing tables are left as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(SimpleWeatherProvider.TAG, "onDowngrade triggered");
    }
}
