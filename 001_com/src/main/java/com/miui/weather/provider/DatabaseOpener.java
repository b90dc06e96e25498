/*
 * Opens and caches the SQLite file weather_city.db in the app's private "databases" directory,
 * which getDir creates if needed. Both getters are synchronized and share the cached handle, so
 * concurrent callers get the same open database. Both open the file read-write. The opening flag
 * turns a re-entrant call during an open into an IllegalStateException instead of a second open.
 */
package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.miui.log.Logger;

import java.io.File;

class DatabaseOpener
{
	private Context mContext;
	private boolean opening = false;
	private SQLiteDatabase database = null;
	
	public DatabaseOpener(Context context)
	{
		mContext = context;
	}
	
    /**
     * Returns the cached handle while it is open; otherwise it opens the file again. If
     * openDatabase throws, the cache stays as it was and the flag is reset in the finally block,
     * so a later call tries again.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (this.database != null && this.database.isOpen()) {
            return this.database;
        }
        if (this.opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        boolean success = false;
    
        try {
            this.opening = true;
            File file = new File ( mContext.getDir( "databases", Context.MODE_PRIVATE ).getAbsolutePath()
                                   + File.separator + "weather_city.db" );
            String resPath = file.getAbsolutePath();
            SQLiteDatabase db = SQLiteDatabase.openDatabase( resPath, null,
                                     SQLiteDatabase.OPEN_READWRITE );
            success = true;
            Logger.warn(SimpleWeatherProvider.TAG, "Opened DB " + resPath + " in read-write mode");
            this.database = db;
        } finally {
            this.opening = false;
            if (!(!success || this.database == this.database)) {
                this.database.close();
            }

        }
        return database;
    }

    /**
     * Unlike the readable getter, a cached handle that has become read-only is reopened read-write
     * before it is returned.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (this.database != null && this.database.isOpen()) {
            if (this.database.isReadOnly()) {
                this.database.reopenReadWrite();
            }
            return this.database;
        }
        if (this.opening) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        boolean success = false;
    
        try {
            this.opening = true;
            File file = new File ( mContext.getDir( "databases", Context.MODE_PRIVATE ).getAbsolutePath()
                                   + File.separator + "weather_city.db" );
            String resPath = file.getAbsolutePath();
            SQLiteDatabase db = SQLiteDatabase.openDatabase( resPath, null,
                                     SQLiteDatabase.OPEN_READWRITE );
            success = true;
            Logger.warn(SimpleWeatherProvider.TAG, "Opened DB " + resPath + " in read-write mode");
            this.database = db;
        } finally {
            this.opening = false;
            if (!(!success || this.database == this.database)) {
                this.database.close();
            }

        }
        return database;
    }
}
