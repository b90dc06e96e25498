/*
 * Serves weather, city, air-quality, alert, widget and saved-city data through a ContentProvider.
 * A UriMatcher maps URIs under the mihomeWeather authority to SQLite tables in two databases.
 * Tables reached through dbHelper are weather, selectedcity, widget, historycity, aqiinfo and
 * alertinfo; city and hotcity are reached through cityHelper. onCreate runs first: it copies the
 * bundled weather_city.db asset into app-private storage and opens both helpers. query, insert,
 * delete and update each match the URI, pick the helper and table, and run the SQL; after a change
 * they notify the matching contract URIs so cursors from query can refresh. These four methods and
 * getSelectedCityId hold mLock for their whole body, which also guards the insert statements that
 * are compiled once and reused.
 */
package com.miui.weather.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.android.launcher2.LauncherApplication;
import com.miui.log.Logger;
import com.miui.weather.util.AssetFileCopier;

import java.io.File;

public class SimpleWeatherProvider extends ContentProvider {
    static final String TAG = SimpleWeatherProvider.class.getName();

    /**
     * Match codes returned by URI_MATCHER. Each table has a collection code and a single-row code
     * for URIs with one extra path segment, and every switch below branches on these values.
     */
    private static final int WEATHER = 1;
    private static final int DAILY_WEATHER = 2;
    private static final int CITY = 3;
    private static final int ONE_CITY = 4;
    private static final int HOT_CITY = 5;
    private static final int ONE_HOT_CITY = 6;
    private static final int SELECTED_CITY = 7;
    private static final int ONE_SELECTED_CITY = 8;
    private static final int WIDGET = 9;
    private static final int ONE_WIDGET = 10;
    private static final int AQI = 11;
    private static final int ONE_AQI = 12;
    private static final int ALERT = 13;
    private static final int ONE_ALERT = 14;
    private static final int HISTORY_CITY = 21;
    private static final int ONE_HISTORY_CITY = 22;

    /**
     * NO_MATCH makes match() return -1 for any URI not registered below. That value falls to the
     * default branch of each switch: query returns null, while getType, insert, delete and update
     * throw.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each '*' stands for exactly one path segment of any text, later read with
        // getLastPathSegment. Depending on the table it is a city id, a posID or a row _ID. For
        // example, aqi/abc matches ONE_AQI, while aqi/abc/def matches nothing.
        URI_MATCHER.addURI("mihomeWeather", "weather", WEATHER);
        URI_MATCHER.addURI("mihomeWeather", "daily_weather/*", DAILY_WEATHER);

        URI_MATCHER.addURI("mihomeWeather", "city", CITY);
        URI_MATCHER.addURI("mihomeWeather", "city/*", ONE_CITY);

        URI_MATCHER.addURI("mihomeWeather", "hot_city", HOT_CITY);
        URI_MATCHER.addURI("mihomeWeather", "hot_city/*", ONE_HOT_CITY);

        URI_MATCHER.addURI("mihomeWeather", "history_city", HISTORY_CITY);
        URI_MATCHER.addURI("mihomeWeather", "history_city/*", ONE_HISTORY_CITY);

        URI_MATCHER.addURI("mihomeWeather", "selected_city", SELECTED_CITY);
        URI_MATCHER.addURI("mihomeWeather", "selected_city/*", ONE_SELECTED_CITY);

        URI_MATCHER.addURI("mihomeWeather", "widget", WIDGET);
        URI_MATCHER.addURI("mihomeWeather", "widget/*", ONE_WIDGET);

        URI_MATCHER.addURI("mihomeWeather", "aqi", AQI);
        URI_MATCHER.addURI("mihomeWeather", "aqi/*", ONE_AQI);

        URI_MATCHER.addURI("mihomeWeather", "alert", ALERT);
        URI_MATCHER.addURI("mihomeWeather", "alert/*", ONE_ALERT);
    }

    /**
     * Opened in onCreate and used for every table except city and hotcity, which go through
     * cityHelper.
     */
    private SQLiteOpenHelper dbHelper;
    private CityDatabaseHelper cityHelper;
    /**
     * Compiled lazily on the first insert of their kind and reused for the provider's lifetime.
     * Bindings stay on a statement between runs, so each insert case rebinds every placeholder and
     * runs under mLock; two callers therefore cannot interleave their values on one statement.
     */
    private SQLiteStatement aqiInsertStatement = null;
    private SQLiteStatement alertInsertStatement = null;
    private SQLiteStatement weatherInsertStatement = null;
    private SQLiteStatement selectedCityInsertStatement = null;
    private SQLiteStatement widgetInsertStatement = null;
    private SQLiteStatement hotCityInsertStatement = null;
    private SQLiteStatement historyCityInsertStatement = null;
    /**
     * Monitor shared by every database entry point. Java monitors are reentrant, so query can call
     * getSelectedCityId, which takes the same lock, without blocking itself.
     */
    private volatile Object mLock = new Object();

    /**
     * Prepares both databases before any request and returns true in every case. A failed asset
     * copy is only logged, and a failed open of the weather database is only retried.
     */
    public boolean onCreate() {
        // Copy the bundled city database out of the assets.
       File file = new File(getContext().getDir("databases", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "weather_city.db");
        // Any failure to open the asset or write the file is caught and logged. Startup then
        // continues with whatever file, if any, already sits at that path.
        try {
            AssetFileCopier.copyFile(getContext().getResources().getAssets().open("weather_city.db"), file);
        } catch (Exception e) {
            Logger.error(TAG, "exception occurs when weatherProvider oncreate + :" + e);
        }
        // The helpers are assigned while holding mLock, the same monitor every request method
        // takes, so those methods see the assigned fields.
        synchronized (mLock) {
            dbHelper = new WeatherDbHelper(getContext());
            // Makes up to four attempts to open the writable weather database, sleeping 50 ms
            // after each SQLiteException. If all four fail, db stays null here, and each later
            // request calls dbHelper again to open it on demand.
            int max_tries = 4;
            int i = 0;
            SQLiteDatabase db = null;
            while (db == null && i < max_tries) {
            	i++;
                try {
                    db = dbHelper.getWritableDatabase();
                } catch (SQLiteException ex) {
                    SystemClock.sleep(50);
                }
            }
            // Opening the city database here moves its first-open work to startup instead of the
            // first city request.
            cityHelper = new CityDatabaseHelper(getContext());
            cityHelper.getReadableDatabase();
    
            LauncherApplication launcherApp = (LauncherApplication)getContext().getApplicationContext();
            LauncherApplication.register(this);
        }
        return true;
    }

    /**
     * Maps each match code to a MIME type. Collection codes give vnd.android.cursor.dir types and
     * single-row codes give vnd.android.cursor.item types; DAILY_WEATHER counts as single-row.
     * Unmatched URIs throw IllegalArgumentException rather than returning null, unlike query.
     */
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case WEATHER:
                return "vnd.android.cursor.dir/weather_weather";
            case DAILY_WEATHER:
                return "vnd.android.cursor.item/weather_daily_weather";
            case CITY:
                return "vnd.android.cursor.dir/weather_city";
            case ONE_CITY:
                return "vnd.android.cursor.item/weahter_city";
            case HOT_CITY:
                return "vnd.android.cursor.dir/weather_hot_city";
            case ONE_HOT_CITY:
                return "vnd.android.cursor.item/weather_hot_city";
            case HISTORY_CITY:
                return "vnd.android.cursor.dir/weather_history_city";
            case ONE_HISTORY_CITY:
                return "vnd.android.cursor.item/weather_history_city";
            case SELECTED_CITY:
                return "vnd.android.cursor.dir/weather_selected_city";
            case ONE_SELECTED_CITY:
                return "vnd.android.cursor.item/weather_selected_city";
            case WIDGET:
                return "vnd.android.cursor.dir/weather_widget";
            case ONE_WIDGET:
                return "vnd.android.cursor.item/weather_widget";
            case AQI:
                return "vnd.android.cursor.dir/aqi_info";
            case ONE_AQI:
                return "vnd.android.cursor.item/aqi_info";
            case ALERT:
                return "vnd.android.cursor.dir/alert_info";
            case ONE_ALERT:
                return "vnd.android.cursor.item/alert_info";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * Builds the SELECT with SQLiteQueryBuilder. The URI picks the database and table, and
     * single-row URIs add a where fragment that the builder ANDs with the caller's selection.
     * Unmatched URIs return null instead of throwing.
     */
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        synchronized (mLock) {
            Cursor result;
            // The builder is created per call, so where fragments from one request never carry
            // into the next.
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            SQLiteDatabase db;
            switch (URI_MATCHER.match(uri)) {
            case DAILY_WEATHER:
                db = dbHelper.getReadableDatabase();
                qb.setTables("weather");
                // Last path segment is "cityId" or "cityId:time".
                String[] queryString = uri.getLastPathSegment().split(":");
                // Given daily_weather/42:1000, the split yields ["42","1000"]. The clause becomes
                // city_id='42' AND begins<'1000' AND ends>'1000', since appendWhereEscapeString
                // quotes and escapes each value. With no colon, only the city filter applies, and
                // parts after a second colon are ignored.
                String cityID = queryString[0];
                qb.appendWhere("city_id=");
                qb.appendWhereEscapeString(cityID);
                if (queryString.length > 1) {
                    qb.appendWhere(" AND begins<");
                    qb.appendWhereEscapeString(queryString[1]);
                    qb.appendWhere(" AND ends>");
                    qb.appendWhereEscapeString(queryString[1]);
                }
                break;
            case WEATHER:
                db = dbHelper.getReadableDatabase();
                qb.setTables("weather");
                // The current city is the selectedcity row with the lowest position, found by
                // getSelectedCityId. Rows are then limited to those whose begins and ends bracket
                // the current time in milliseconds, compared as a quoted literal.
                String currCityID = getSelectedCityId();
                if (!TextUtils.isEmpty(currCityID)) {
                    long time = System.currentTimeMillis();
                    qb.appendWhere("city_id=");
                    qb.appendWhereEscapeString(currCityID);
                    qb.appendWhere(" AND begins<'" + time + "'");
                    qb.appendWhere(" AND ends>'" + time + "'");
                } else {
                    // With no selected city, this literal still yields a valid query but matches
                    // only rows whose city_id is the empty string.
                    qb.appendWhere("city_id=''");
                }
                break;
            // city and hotcity live in the cityHelper database, and their single-row URIs filter
            // by posID. The dbHelper tables filter by _ID, or by city_id for alerts and AQI.
            case CITY:
                db = cityHelper.getReadableDatabase();
                qb.setTables("city");
                break;
            case ONE_CITY:
                db = cityHelper.getReadableDatabase();
                qb.setTables("city");
                qb.appendWhere("posID=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            // selectedcity, widget and historycity share one pattern: the collection URI returns
            // the whole table, and the single-row URI filters on _ID from the last segment.
            case SELECTED_CITY:
                db = dbHelper.getReadableDatabase();
                qb.setTables("selectedcity");
                break;

            case ONE_SELECTED_CITY:
                db = dbHelper.getReadableDatabase();
                qb.setTables("selectedcity");
                qb.appendWhere(BaseColumns._ID + "=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            case WIDGET:
                db = dbHelper.getReadableDatabase();
                qb.setTables("widget");
                break;

            case ONE_WIDGET:
                db = dbHelper.getReadableDatabase();
                qb.setTables("widget");
                qb.appendWhere(BaseColumns._ID + "=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            case HOT_CITY:
                db = cityHelper.getReadableDatabase();
                qb.setTables("hotcity");
                break;

            case ONE_HOT_CITY:
                db = cityHelper.getReadableDatabase();
                qb.setTables("hotcity");
                qb.appendWhere("posID=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            case HISTORY_CITY:
                db = dbHelper.getReadableDatabase();
                qb.setTables("historycity");
                break;

            case ONE_HISTORY_CITY:
                db = dbHelper.getReadableDatabase();
                qb.setTables("historycity");
                qb.appendWhere(BaseColumns._ID + "=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;

            case ALERT:
                db = dbHelper.getReadableDatabase();
                qb.setTables("alertinfo");
                break;

            // For alerts and AQI the last segment is a city id, so one URI can return several rows
            // for that city.
            case ONE_ALERT:
                db = dbHelper.getReadableDatabase();
                qb.setTables("alertinfo");
                qb.appendWhere("city_id=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;

            case AQI:
                db = dbHelper.getReadableDatabase();
                qb.setTables("aqiinfo");
                break;

            case ONE_AQI:
                db = dbHelper.getReadableDatabase();
                qb.setTables("aqiinfo");
                qb.appendWhere("city_id=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            // Unmatched URIs, including WEATHER-like paths not registered above, give callers a
            // null cursor rather than an exception.
            default:
                return null;
            }
            // No GROUP BY or HAVING is applied; the caller's projection, selection, arguments and
            // sort order pass through unchanged.
            result = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

            // Registering the request URI lets the returned cursor be told when notifyChange is
            // called for a matching URI, as the insert, delete and update paths do.
            result.setNotificationUri(getContext().getContentResolver(), uri);
            return result;
        }
    }

    /**
     * Inserts one row through a cached INSERT OR IGNORE statement chosen by the URI. It returns
     * the new row's URI under that table's contract, or null when nothing was inserted. URIs
     * without an insert case throw UnsupportedOperationException.
     */
    public Uri insert(Uri uri, ContentValues initialValues) {
        synchronized (mLock) {
            Uri result = null;
            // The weather database is opened up front even for HOT_CITY, which swaps in the city
            // database before compiling its own statement.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowID = -1;
            switch (URI_MATCHER.match(uri)) {
            case ONE_AQI:
                // The statement is compiled against the database that is open at the first call
                // and reused after that.
                if (aqiInsertStatement == null) {
                    aqiInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO aqiinfo"
                                    + "(city_id,city,pm25,pm10,aqi,so2,no2,pub_time,src,spot) VALUES "
                                    + "(?,?,?,?,?,?,?,?,?,?)");
                }
                // The city id comes from the URI path, not from initialValues, and an empty id
                // skips the insert and returns null. For aqi/abc, 'abc' is bound to city_id and
                // the other nine placeholders come from the values; any missing key becomes NULL.
                String id = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(id)) {
                    bindStringArg(aqiInsertStatement, 1, id);
                    bindStringArg(aqiInsertStatement, 2,
                            initialValues.getAsString("city"));
                    bindStringArg(aqiInsertStatement, 3,
                            initialValues.getAsString("pm25"));
                    bindStringArg(aqiInsertStatement, 4,
                            initialValues.getAsString("pm10"));
                    bindStringArg(aqiInsertStatement, 5,
                            initialValues.getAsString("aqi"));
                    bindStringArg(aqiInsertStatement, 6,
                            initialValues.getAsString("so2"));
                    bindStringArg(aqiInsertStatement, 7,
                            initialValues.getAsString("no2"));
                    bindStringArg(aqiInsertStatement, 8,
                            initialValues.getAsString("pub_time"));
                    bindStringArg(aqiInsertStatement, 9,
                            initialValues.getAsString("src"));
                    bindStringArg(aqiInsertStatement, 10,
                            initialValues.getAsString("spot"));
                    // executeInsert returns -1 when OR IGNORE drops a row that breaks a
                    // constraint. In that case result stays null and no change is notified, though
                    // the debug log still records the attempt.
                    rowID = aqiInsertStatement.executeInsert();
                    if (rowID > 0) {
                        result = ContentUris.withAppendedId(AqiContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(AqiContract.CONTENT_URI, null);
                    }
                    Logger.debug(TAG, "inserted " + initialValues.toString() + " rowID = " + rowID);

                }
                break;
            case ONE_ALERT:
                if (alertInsertStatement == null) {
                    alertInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO alertinfo"
                                    + "(city_id,city,alert,pub_time,level,title,detail) VALUES "
                                    + "(?,?,?,?,?,?,?)");
                }
                // The id is bound as city_id without the emptiness check used by the AQI and
                // weather cases.
                id = uri.getLastPathSegment();
                bindStringArg(alertInsertStatement, 1, id);
                bindStringArg(alertInsertStatement, 2,
                        initialValues.getAsString("city"));
                bindStringArg(alertInsertStatement, 3,
                        initialValues.getAsString("alert"));
                bindStringArg(alertInsertStatement, 4,
                        initialValues.getAsString("pub_time"));
                // level is a long that defaults to 0 when the key is absent or getAsLong cannot
                // convert it; the other six columns are strings or NULL.
                bindLongArgOrDefault(alertInsertStatement, 5,
                        initialValues.getAsLong("level"),
                        Long.valueOf(0));
                bindStringArg(alertInsertStatement, 6,
                        initialValues.getAsString("title"));
                bindStringArg(alertInsertStatement, 7,
                        initialValues.getAsString("detail"));
                rowID = alertInsertStatement.executeInsert();
                if (rowID > 0) {
                    result = ContentUris.withAppendedId(AlertContract.CONTENT_URI, rowID);
                    getContext().getContentResolver()
                            .notifyChange(AlertContract.CONTENT_URI, null);
                }
                Logger.debug(TAG, "inserted " + initialValues.toString() + " rowID = " + rowID);
                break;
            case DAILY_WEATHER:
                if (weatherInsertStatement == null) {
                    weatherInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO weather"
                                    + "(city_id,city_name,timestamp,temperature,temperature_range,"
                                    + "description,publish_time,begins,ends,wind,humidity,"
                                    + "sunrise,sunset,data1 ,weather_type) VALUES "
                                    + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                }
                // Forecast rows take their city id from the URI. timestamp, begins and ends
                // default to 0 when the values lack them or hold non-numeric text.
                id = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(id)) {
                    bindStringArg(weatherInsertStatement, 1, id);
                    bindStringArg(weatherInsertStatement, 2,
                            initialValues.getAsString("city_name"));
                    bindLongArgOrDefault(weatherInsertStatement, 3,
                            initialValues.getAsLong("timestamp"),
                            Long.valueOf(0));
                    bindStringArg(weatherInsertStatement, 4,
                            initialValues.getAsString("temperature"));
                    bindStringArg(weatherInsertStatement, 5,
                            initialValues.getAsString("temperature_range"));
                    bindStringArg(weatherInsertStatement, 6,
                            initialValues.getAsString("description"));
                    bindStringArg(weatherInsertStatement, 7,
                            initialValues.getAsString("publish_time"));
                    bindLongArgOrDefault(weatherInsertStatement, 8,
                            initialValues.getAsLong("begins"),
                            Long.valueOf(0));
                    bindLongArgOrDefault(weatherInsertStatement, 9,
                            initialValues.getAsLong("ends"),
                            Long.valueOf(0));
                    bindStringArg(weatherInsertStatement, 10,
                            initialValues.getAsString("wind"));
                    bindStringArg(weatherInsertStatement, 11,
                            initialValues.getAsString("humidity"));
                    bindStringArg(weatherInsertStatement, 12,
                            initialValues.getAsString("sunrise"));
                    bindStringArg(weatherInsertStatement, 13,
                            initialValues.getAsString("sunset"));
                    bindStringArg(weatherInsertStatement, 14,
                            initialValues.getAsString("data1"));
                    bindStringArg(weatherInsertStatement, 15,
                            initialValues.getAsString("weather_type"));
                    rowID = weatherInsertStatement.executeInsert();
                    // A weather insert also notifies CityContract, so observers of city data
                    // refresh along with weather observers.
                    if (rowID > 0) {
                        result = ContentUris.withAppendedId(WeatherContract.CONTENT_URI, rowID);
                        getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI,
                                null);
                        getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI,
                                null);
                    }
                    Logger.debug(TAG, "inserted " + initialValues.toString() + " rowID = " + rowID);
                }
                break;
            // selectedcity takes no id from the URI: posID, name, flag and position all come from
            // the values, with flag and position defaulting to 0.
            case SELECTED_CITY:
                if (selectedCityInsertStatement == null) {
                    selectedCityInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO selectedcity"
                                    + "(posID,name,flag,position) VALUES "
                                    + "(?,?,?,?)");
                }
                bindStringArg(selectedCityInsertStatement, 1,
                        initialValues.getAsString("posID"));
                bindStringArg(selectedCityInsertStatement, 2,
                        initialValues.getAsString("name"));
                bindLongArgOrDefault(selectedCityInsertStatement, 3,
                        initialValues.getAsLong("flag"),
                        Long.valueOf(0));
                bindLongArgOrDefault(selectedCityInsertStatement, 4,
                        initialValues.getAsLong("position"),
                        Long.valueOf(0));
                rowID = selectedCityInsertStatement.executeInsert();
                // Selected-city changes notify both the selected-city and the city contract URIs,
                // the same pair that delete and update notify for this table.
                if (rowID > 0) {
                    result = ContentUris.withAppendedId(SelectedCityContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(
                            SelectedCityContract.CONTENT_URI, null);
                    getContext().getContentResolver()
                            .notifyChange(CityContract.CONTENT_URI, null);
                }
                Logger.debug(TAG, "inserted " + initialValues.toString() + " rowID = " + rowID);
                break;
            case HOT_CITY:
                // hotcity lives in the city database, so db is replaced before compiling. The
                // cached statement stays bound to that database for later calls.
                db = cityHelper.getWritableDatabase();
                if (hotCityInsertStatement == null) {
                    hotCityInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO hotcity"
                                    + " (name,posID) VALUES (?,?)");
                }
                bindStringArg(hotCityInsertStatement, 1,
                        initialValues.getAsString("name"));
                bindStringArg(hotCityInsertStatement, 2,
                        initialValues.getAsString("posID"));
                rowID = hotCityInsertStatement.executeInsert();
                if (rowID > 0) {
                    result = ContentUris.withAppendedId(HotCityContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI,
                            null);
                }
                Logger.debug(TAG, "inserted host city " + initialValues.toString() + " rowID = "
                        + rowID);
                break;
            // posID may be bound as NULL, while type_id and widget_id default to 0 when absent.
            case WIDGET:
                if (widgetInsertStatement == null) {
                    widgetInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO widget"
                                    + "(posID,type_id,widget_id) VALUES "
                                    + "(?,?,?)");
                }
                bindStringArg(widgetInsertStatement, 1,
                        initialValues.getAsString("posID"));
                bindLongArgOrDefault(widgetInsertStatement, 2,
                        initialValues.getAsLong("type_id"),
                        Long.valueOf(0));
                bindLongArgOrDefault(widgetInsertStatement, 3,
                        initialValues.getAsLong("widget_id"),
                        Long.valueOf(0));
                rowID = widgetInsertStatement.executeInsert();
                if (rowID > 0) {
                    result = ContentUris.withAppendedId(WidgetContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI,
                            null);
                }
                Logger.debug(TAG, "inserted " + initialValues.toString() + " rowID = " + rowID);
                break;
            // historycity sits in the weather database, unlike hotcity, though both take the same
            // name and posID pair.
            case HISTORY_CITY:
                if (historyCityInsertStatement == null) {
                    historyCityInsertStatement = db
                            .compileStatement("INSERT OR IGNORE INTO historycity"
                                    + " (name,posID) VALUES (?,?)");
                }
                bindStringArg(historyCityInsertStatement, 1,
                        initialValues.getAsString("name"));
                bindStringArg(historyCityInsertStatement, 2,
                        initialValues.getAsString("posID"));
                rowID = historyCityInsertStatement.executeInsert();
                if (rowID > 0) {
                    result = ContentUris.withAppendedId(HistoryCityContract.CONTENT_URI, rowID);
                    getContext().getContentResolver().notifyChange(
                            HistoryCityContract.CONTENT_URI,
                            null);
                }
                Logger.debug(TAG, "inserted history city " + initialValues.toString() + " rowID = "
                        + rowID);
                break;
            default:
                // Collection URIs such as WEATHER, CITY and the single-row AQI-style paths without
                // a case here cannot be inserted and throw.
                throw new UnsupportedOperationException("Cannot insert that URL: " + uri);
            }
            return result;
        }
    }

    /**
     * Deletes rows matched by the URI and returns the count. Collection URIs pass the caller's
     * where through, and a null where empties the whole table. Single-row URIs build their own
     * filter and ignore the caller's. Notifications fire only when at least one row was removed.
     */
    public int delete(Uri uri, String where, String[] whereArgs) {
        synchronized (mLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            switch (URI_MATCHER.match(uri)) {
            case AQI:
                count = db.delete("aqiinfo", where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AqiContract.CONTENT_URI, null);
                }
                break;
            case ONE_AQI:
                // For aqi, alert and daily_weather the last segment is a city id, so one URI can
                // remove several rows, such as every forecast row of that city.
                count = db.delete("aqiinfo", "city_id=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AqiContract.CONTENT_URI, null);
                }
                break;
            case ALERT:
                count = db.delete("alertinfo", where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AlertContract.CONTENT_URI, null);
                }
                break;
            case ONE_ALERT:
                count = db.delete("alertinfo", "city_id=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AlertContract.CONTENT_URI, null);
                }
                break;
            case SELECTED_CITY:
                count = db.delete("selectedcity", where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            SelectedCityContract.CONTENT_URI, null);
                    getContext().getContentResolver()
                            .notifyChange(CityContract.CONTENT_URI, null);
                }
                break;

            case ONE_SELECTED_CITY:
                // For selectedcity, hotcity, widget and historycity the last segment is bound as
                // the row _ID.
                count = db.delete("selectedcity", BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            SelectedCityContract.CONTENT_URI, null);
                    getContext().getContentResolver()
                            .notifyChange(CityContract.CONTENT_URI, null);
                }
                break;
            case DAILY_WEATHER:
                count = db.delete("weather", "city_id=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI,
                            null);
                    getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                }
                break;
            case HOT_CITY:
                // hotcity deletes go to the city database from cityHelper, not to db, which was
                // opened from dbHelper above.
                count = cityHelper.getWritableDatabase().delete("hotcity", where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI,
                            null);
                }
                break;
            case ONE_HOT_CITY:
                count = cityHelper.getWritableDatabase().delete("hotcity", BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI,
                            null);
                }
                break;

            case WIDGET:
                count = db.delete("widget", where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI,
                            null);
                }
                break;

            case ONE_WIDGET:
                count = db.delete("widget", BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI,
                            null);
                }
                break;
            case HISTORY_CITY:
                count = db.delete("historycity", where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(HistoryCityContract.CONTENT_URI,
                            null);
                }
                break;

            case ONE_HISTORY_CITY:
                count = db.delete("historycity", BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(HistoryCityContract.CONTENT_URI,
                            null);
                }
                break;
            default:
                // CITY, ONE_CITY and WEATHER have no delete case and throw here.
                throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
            }
            return count;
        }
    }

    /**
     * Updates rows matched by the URI and returns the count. Collection URIs use the caller's
     * where. DAILY_WEATHER and the single-row hotcity, selectedcity and widget URIs refuse any
     * where with UnsupportedOperationException. ONE_AQI and ONE_ALERT ignore the caller's where.
     * The historycity and city URIs have no case here and throw.
     */
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        synchronized (mLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            switch (URI_MATCHER.match(uri)) {
            case AQI:
                count = db.update("aqiinfo", values, where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AqiContract.CONTENT_URI, null);
                }
                break;
            case ONE_AQI:
                // The filter is fixed to the city id from the path; the caller's where and
                // whereArgs are not used in this case.
                count = db.update(
                        "aqiinfo",
                        values,
                        "city_id=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AqiContract.CONTENT_URI, null);
                }
                break;
            case DAILY_WEATHER:
                // The row filter is fixed to the URI's city id, so a caller-supplied where is
                // refused rather than dropped without notice.
                if (where != null || whereArgs != null) {
                    throw new UnsupportedOperationException("Cannot update URL " + uri
                            + " with a where clause");
                }
                // A weather update notifies both the weather and city contract URIs, matching what
                // insert and delete do for this table.
                count = db.update("weather", values, "city_id=?", new String[] {
                    (uri.getLastPathSegment())
                });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(WeatherContract.CONTENT_URI,
                            null);
                    getContext().getContentResolver().notifyChange(CityContract.CONTENT_URI, null);
                }
                break;
            case HOT_CITY:
                // hotcity updates run on the city database from cityHelper; ONE_HOT_CITY below
                // filters by _ID.
                count = cityHelper.getWritableDatabase().update("hotcity", values, where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI,
                            null);
                }
                break;
            case ONE_HOT_CITY:
                if (where != null || whereArgs != null) {
                    throw new UnsupportedOperationException("Cannot update URL " + uri
                            + " with a where clause");
                }
                count = cityHelper.getWritableDatabase().update("hotcity", values, BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(HotCityContract.CONTENT_URI,
                            null);
                }
                break;
            case SELECTED_CITY:
                count = db.update("selectedcity", values, where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            SelectedCityContract.CONTENT_URI, null);
                    getContext().getContentResolver()
                            .notifyChange(CityContract.CONTENT_URI, null);
                }
                break;
            case ONE_SELECTED_CITY:
                if (where != null || whereArgs != null) {
                    throw new UnsupportedOperationException("Cannot update URL " + uri
                            + " with a where clause");
                }
                // Refusing a where above guarantees that only the row whose _ID equals the last
                // segment changes.
                count = db.update("selectedcity", values, BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            SelectedCityContract.CONTENT_URI, null);
                    getContext().getContentResolver()
                            .notifyChange(CityContract.CONTENT_URI, null);
                }
                break;
            case WIDGET:
                count = db.update("widget", values, where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI,
                            null);
                }
                break;
            case ONE_WIDGET:
                if (where != null || whereArgs != null) {
                    throw new UnsupportedOperationException("Cannot update URL " + uri
                            + " with a where clause");
                }
                count = db.update("widget", values, BaseColumns._ID + "=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(WidgetContract.CONTENT_URI,
                            null);
                }
                break;
            case ALERT:
                count = db.update("alertinfo", values, where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AlertContract.CONTENT_URI,
                            null);
                }
                break;

            case ONE_ALERT:
                // The caller's where is not used; every alert row of the city in the path gets the
                // new values.
                count = db.update("alertinfo", values, "city_id=?",
                        new String[] {
                            (uri.getLastPathSegment())
                        });
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(AlertContract.CONTENT_URI,
                            null);
                }
                break;

            default:
                throw new UnsupportedOperationException("Cannot update that URL: " + uri);
            }
            return count;
        }
    }

    /**
     * SQLiteStatement.bindString rejects null, so a missing ContentValues key is bound as SQL NULL
     * instead. Every placeholder is rebound on each insert, which keeps a cached statement from
     * reusing the previous caller's value.
     */
    private void bindStringArg(SQLiteStatement stmt, int pos, String value) {
        if (value == null) {
            stmt.bindNull(pos);
        } else {
            stmt.bindString(pos, value);
        }
    }

    /**
     * Unboxes the Long, using defaultValue when the key was missing or getAsLong could not convert
     * it. defaultValue itself must not be null, or unboxing throws NullPointerException; every
     * caller passes 0.
     */
    private void bindLongArgOrDefault(SQLiteStatement stmt, int pos,
            Long value, Long defaultValue) {
        if (value == null) {
            stmt.bindLong(pos, defaultValue);
        } else {
            stmt.bindLong(pos, value);
        }
    }

    /**
     * Returns the posID of the selectedcity row with the smallest position, or null when the table
     * is empty or the cursor is null. query uses it to pick the current city for the WEATHER URI.
     * Taking mLock again does not block inside query because the monitor is reentrant.
     */
    private String getSelectedCityId() {
        synchronized (mLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            qb.setTables("selectedcity");
            String[] projection = {
                    "posID"
            };
            String orderBy = "position";
            Cursor cursor = qb.query(db, projection, null, null, null, null, orderBy);
            // The cursor is closed in finally, so it is released both when a row is returned and
            // when none is found.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return null;
        }
    }
}
