package com.android.launcher2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The home screen's database: the favorites (items), screens and packages tables behind
 * LauncherProvider (authority com.miui.mihome.launcher2.settings).
 */
class ContextHolder extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 12;
    final Context mContext;
    private long maxItemId;

    ContextHolder(Context context) {
        super(context, CellUtils.getDatabaseName(), null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + " iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB, uri TEXT,"
                + " displayMode INTEGER, launchCount INTEGER NOT NULL DEFAULT 0, sortMode INTEGER,"
                + " itemFlags INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE screens (_id INTEGER PRIMARY KEY, title TEXT,"
                + " screenOrder INTEGER NOT NULL DEFAULT -1)");
        db.execSQL("CREATE TABLE packages (_id INTEGER PRIMARY KEY, name TEXT, keepItem INTEGER)");
        // The home screen starts with one empty screen; the provider adds more as items need them.
        db.execSQL("INSERT INTO screens (_id, screenOrder) VALUES (1, 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("DROP TABLE IF EXISTS screens");
        db.execSQL("DROP TABLE IF EXISTS packages");
        onCreate(db);
    }

    SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** The largest item id stored or handed out. */
    long getMaxItemId() {
        Cursor c = getWritableDatabase().rawQuery("SELECT MAX(_id) FROM favorites", null);
        try {
            return Math.max(maxItemId, c.moveToFirst() ? c.getLong(0) : 0);
        } finally {
            c.close();
        }
    }

    /** The next free item id, taken before the item's row is inserted. */
    long generateId() {
        maxItemId = getMaxItemId() + 1;
        return maxItemId;
    }

    /** Tells the observers of the provider's uris that the tables changed. */
    void notifyDatabaseChanged(SQLiteDatabase db) {
        mContext.getContentResolver().notifyChange(FavoritesContract.CONTENT_URI, null);
    }
}
