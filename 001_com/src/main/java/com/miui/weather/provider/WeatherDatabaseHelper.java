/*
 * Defines the schema of weather.db through SQLiteOpenHelper. onCreate builds six tables (aqiinfo,
 * alertinfo, weather, selectedcity, widget and historycity) and seeds selectedcity with one
 * default city. Any version difference passed to onUpgrade drops all six tables and rebuilds them,
 * so stored data is lost. A downgrade only logs and leaves the existing tables untouched.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class WeatherDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file. Raising it runs
	 * onUpgrade, which wipes and rebuilds every table.
	 */
	private static final int DATABASE_VERSION = 8;
	private static final String DATABASE_NAME = "weather.db";

    public WeatherDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {    	
    	// Only aqiinfo and alertinfo use IF NOT EXISTS. The other four CREATE statements need
    	// their tables to be absent, as they are on a new file or after onUpgrade drops them.
    	db.execSQL("Create table if not exists aqiinfo( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT , city_id VARCHAR(50) , "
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
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT , city_id VARCHAR(50) , "
    			+ "city VARCHAR(20) , "
    			+ "alert VARCHAR(50) , "
    			+ "pub_time VARCHAR(30) , "
    			+ "level INTEGER , "
    			+ "title VARCHAR(50) , "
    			+ "detail VARCHAR(500) "
    			+ ")");
    	    	
        db.execSQL("CREATE TABLE " + "weather" + " ("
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

        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when the seed insert below leaves it
        // out.
        db.execSQL("CREATE TABLE " + "selectedcity" + " ("
        		  + "_id INTEGER PRIMARY KEY , "
        		  + "name VARCHAR(50) , "
        		  + "posID VARCHAR(50) , "
        		  + "flag INTEGER , "
        		  + "position INTEGER "
        		  + ")");
      // Seeds one selected city with its position id, flag 0 and position 0, so a new database
      // starts with one city.
      db.execSQL("INSERT INTO " + "selectedcity"
              + " (" + "name" + ","
              + "posID" + ","
              + "flag" + ","
              + "position" + ")"
              + " VALUES (\"" + "北京" + "\", \"" + "101010100" + "\", 0, 0)");      
        
        db.execSQL("CREATE TABLE " + "widget" + " ("
                + "_id INTEGER PRIMARY KEY , "
                + "posID VARCHAR(50) , "
                + "type_id INTEGER , "
                + "widget_id INTEGER "
                + ")");
        
        db.execSQL("CREATE TABLE " + "historycity" + " ("
                + "_id INTEGER PRIMARY KEY , "
                + "name VARCHAR(50) , "
                + "posID VARCHAR(50) "
                + ")");        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {
    	Log.d(SimpleWeatherProvider.TAG, "onUpgrade triggered");
    	// Drops the tables before calling onCreate, because four of its CREATE statements would
    	// fail on tables that already exist.
    	if (oldVerion != newVersion) {
            Log.w(SimpleWeatherProvider.TAG, "Destroying all old data and re-create.");
            db.execSQL("DROP TABLE IF EXISTS " + "aqiinfo");
            db.execSQL("DROP TABLE IF EXISTS " + "alertinfo");
            db.execSQL("DROP TABLE IF EXISTS " + "weather");
            db.execSQL("DROP TABLE IF EXISTS " + "selectedcity");
            db.execSQL("DROP TABLE IF EXISTS " + "widget");   
            db.execSQL("DROP TABLE IF EXISTS " + "historycity");   
            onCreate(db);
    	}        
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVerion, int newVersion) {
        Log.d(SimpleWeatherProvider.TAG, "onDowngrade triggered");
    }
}
