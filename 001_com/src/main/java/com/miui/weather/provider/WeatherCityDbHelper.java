/*
 * Opens weather_city.db from the app's private "databases" directory on first use and caches the
 * handle. getReadableDatabase and getWritableDatabase share that one handle. Both accessors are
 * synchronized and use isOpening to refuse a nested open. The file is opened without a create
 * flag, so it must already exist at that path.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

class WeatherCityDbHelper {
	private Context mContext=null;
	/**
	 * True only while an open is in progress. A second open that starts during that window throws
	 * IllegalStateException.
	 */
	private boolean isOpening=false;
	private SQLiteDatabase database=null;
	
    public WeatherCityDbHelper(Context context) {
        super();
        mContext=context;
    }
    
    // 打开 weather_city.db 城市数据库
	 public synchronized SQLiteDatabase getReadableDatabase() {
	        // Reuses the cached handle while it is still open. A closed handle falls through and
	        // is opened again.
	        if(database !=null && database.isOpen()) {
	            return database;
	        }

	        if(isOpening) {
	            throw new IllegalStateException("getReadableDatabase called recursively");
	        }

	        SQLiteDatabase db = null;
	        try{
	            isOpening = true;
	            String path=mContext.getDir("databases",Context.MODE_PRIVATE).getAbsolutePath()+File.separator+"weather_city.db";
	            String absPath=new File(path).getAbsolutePath();
	            // The file is opened in read-write mode even here, so readers and writers get the
	            // same writable handle.
	            db=SQLiteDatabase.openDatabase(absPath, null, SQLiteDatabase.OPEN_READWRITE);
	            Log.w(SimpleWeatherProvider.TAG, "Opened DB " + absPath + " in read-write mode");
	            database = db;
	            return database;
	        } finally {
	            isOpening = false;
	            if(db != null && db != database) {
	                db.close();;
	            }
	        }	   
	}
	 
	 public synchronized SQLiteDatabase getWritableDatabase() {
	        if(database !=null && database.isOpen()) {
	            // A cached handle that is read-only is switched to read-write before it is
	            // returned.
	            if(database.isReadOnly()) {
	            	database.reopenReadWrite();
	            }
	            return database;
	        }

	        if(isOpening) {
	            throw new IllegalStateException("getReadableDatabase called recursively");
	        }

	        SQLiteDatabase db = null;
	        try{
	            isOpening = true;
	            String path=mContext.getDir("databases",Context.MODE_PRIVATE).getAbsolutePath()+File.separator+"weather_city.db";
	            String absPath=new File(path).getAbsolutePath();
	            db=SQLiteDatabase.openDatabase(absPath, null, SQLiteDatabase.OPEN_READWRITE);
	            Log.w(SimpleWeatherProvider.TAG, "Opened DB " + absPath + " in read-write mode");
	            database = db;
	            return database;
	        } finally {
	            isOpening = false;
	            if(db != null && db != database) {
	                db.close();;
	            }
	        }	   
	}
}
