/*
 * Keeps a static, process-wide map from launcher item id to parsed launch Intent, filled by
 * querying the launcher settings provider. The refresh, reload and load methods all run the same
 * query, either for one row when given a positive id or without an id filter otherwise. Loading
 * only adds or replaces entries and never clears the map; entries leave it only through
 * removeAppIntent.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.launcher2.ItemQuery;
import com.android.launcher2.LauncherSettingsProvider;
import com.miui.log.Logger;

import java.net.URISyntaxException;
import java.util.HashMap;

public class LoadedAppCache {
    /**
     * Raw map keyed by boxed Long ids; puts and removes both box the primitive id, so keys match.
     */
    public static final HashMap appIntents = new HashMap();

    public static void refreshAppIntents(Context context, long appId) {
        loadAppIntents(context, appId);
    }

    public static void removeAppIntent(Context context, long appId) {
        appIntents.remove(Long.valueOf(appId));
    }

    public static void loadAppIntents(Context context, long appId) {
        String whereClause = "";
        // For an id of zero or less, no id condition is added, so the query is not narrowed to one
        // row.
        if (appId > 0) {
            whereClause = " _id = " + appId + " ";
        }

        Cursor cursor = context.getContentResolver().query(LauncherSettingsProvider.CONTENT_URI, ItemQuery.COLUMNS,
                whereClause, null, null);
        try {
            while (cursor.moveToNext()) {
                Intent intent = null;

                try {
                    // Column 1 is read as the intent URI; rows whose URI is null or fails to parse
                    // are skipped and add no entry.
                    String intentUri = cursor.getString(1);
                    if (intentUri != null) {
                        intent = Intent.parseUri(intentUri, 0);
                    } else {
                        intent = null;
                    }

                    if (intent == null) {
                        continue;
                    }

                } catch (URISyntaxException e) {
                    Logger.error("LauncherModel", "buildLoadedApps", e);
                    continue;
                }

                long appIdInDatabase = cursor.getLong(0);
                // Column 0 gives the row id; a repeated id overwrites the earlier intent.
                appIntents.put(appIdInDatabase, intent);
            }
        } finally {
            // Closing in finally releases the cursor even if parsing or reading a row throws.
            cursor.close();
        }
    }

    public static void reloadAppIntents(Context context, long appId) {
        loadAppIntents(context, appId);
    }
}
