package com.miui.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens weather_city.db directly rather than through SQLiteOpenHelper, so nothing here creates or
 * upgrades its schema. The file must already exist in the databases directory, because
 * OPEN_READWRITE alone does not create it.
 */
class CityDatabaseHelper {
    private boolean mInitializing = false;

    private Context mContext;

    private SQLiteDatabase mDatabase = null;

    public CityDatabaseHelper(Context context) {
        mContext = context;
    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * Once opened successfully, the database is cached, so you can call this
     * method every time you need the database.
     *
     * @return a read/write database.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {

        // A cached handle is reused only while open; a closed one falls through and is reopened.
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }

        // synchronized stops other threads, so only re-entry on the same thread during opening can
        // reach this.
        if (mInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            mInitializing = true;
            File dbFile = new File(mContext.getDir(
                    "databases",
                    Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "weather_city.db");
            // Opened read-write despite the method name, so both getters share one cached handle.
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            mDatabase = db;
            return mDatabase;
        } finally {
            // Cleared even when opening throws, so a later call can retry instead of reporting
            // recursion.
            mInitializing = false;
            if (db != null && db != mDatabase) {
                db.close();
            }
        }

    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * A cached database that is read-only is reopened for writing.
     * <p>
     * Once opened successfully, the database is cached, so you can call this
     * method every time you need to write to the database.
     *
     * @return a read/write database.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            // A cached read-only handle is upgraded in place rather than replaced, so earlier
            // callers keep a valid reference.
            if (mDatabase.isReadOnly()) {
                mDatabase.reopenReadWrite();
            }
            return mDatabase;
        }

        if (mInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        SQLiteDatabase db = null;
        try {
            mInitializing = true;

            File dbFile = new File(mContext.getDir(
                    "databases",
                    Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "weather_city.db");
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            mDatabase = db;

            return mDatabase;

        } finally {
            mInitializing = false;
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }
}
