/*
 * Opens and caches one SQLiteDatabase handle for the file weather_city.db, inside the private
 * directory named databases that Context.getDir returns. Both getters are synchronized on the
 * instance and reuse the cached handle while it is open. Otherwise they open the file read-write.
 * The opening flag makes a nested call during opening fail instead of looping.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

class WeatherDatabaseOpener {

	private Context mContext;
	public WeatherDatabaseOpener(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Set while a getter is opening the file. The finally block clears it even on failure, so a
	 * later call can try again.
	 */
	private boolean opening = false;
    /**
     * Cached handle shared by both getters. A closed handle is treated like no handle and is
     * opened again.
     */
    private SQLiteDatabase database = null;

    public synchronized SQLiteDatabase getReadableDatabase() {

        if (database != null && database.isOpen()) {
            // The database is already opened for business
            return database;
        }

        if (opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            opening = true;

            String path = new File(mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "weather_city.db").getAbsolutePath();

            // OPEN_READWRITE without CREATE_IF_NECESSARY requires the file to exist already.
            // Otherwise openDatabase throws, and the cached database field is not assigned.
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");

            database = db;
            return database;
        }
        finally {
            opening = false;
            if (db != null && db != database) {
                db.close();
            }
        }
    }

    //自动实例化数据库WritableDatabase，如果DB是read-only模式，就重新打开DB
    public synchronized SQLiteDatabase getWritableDatabase() {

        if (database != null && database.isOpen()) {
            // Switches a cached read-only handle to read-write in place, so this caller gets a
            // writable handle.
            if (database.isReadOnly()) {
                // The database is already opened, but it is in read-only mode. Reopen it in read-write mode
                database.reopenReadWrite();
            }
            return database;
        }

        if (opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            opening = true;
            String path = new File(mContext.getDir("databases", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "weather_city.db").getAbsolutePath();
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            Log.w(SimpleWeatherProvider.TAG, "Opened DB " + path + " in read-write mode");
            database = db;
            return database;
        }finally {
            opening = false;
            if (db != null && db != database) {
                db.close();
            }
        }
    }
}
