/*
 * Inserts an item's values into the favorites provider and, when asked, reads the stored row back
 * into the item so its fields match what was saved. A null result from the insert is only logged
 * with the item's span; there is no retry and no exception.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

final class InsertItemRunnable implements Runnable {
    final boolean bindAfterInsert;
    final ItemInfo item;
    final ContentResolver resolver;
    final ContentValues values;

    InsertItemRunnable(ContentResolver resolver, ContentValues values, ItemInfo item, boolean bindAfterInsert) {
        super();
        this.resolver = resolver;
        this.values = values;
        this.item = item;
        this.bindAfterInsert = bindAfterInsert;
    }

    public void run() {
        Uri insert = this.resolver.insert(FavoritesContract.CONTENT_URI, this.values);
        if (insert != null) {
            // Checks that the new row's id, the second path segment of the returned URI, equals
            // the id already set on the item; this runs only when assertions are enabled.
            assert this.item.id == Integer.parseInt(insert.getPathSegments().get(1));
            if (this.bindAfterInsert) {
                // Reload the stored row back into the item
                Cursor query = this.resolver.query(FavoritesContract.getFavoriteUri(this.item.id), ItemQuery.COLUMNS, null, null, null);
                // A null cursor or an empty result leaves the item unchanged; the finally block
                // closes the cursor even if loading throws.
                if (query != null) {
                    try {
                        if (query.moveToNext()) {
                            this.item.load(query);
                        }
                    } finally {
                        query.close();
                    }
                }
            }
        } else {
            Log.d("MiHomeLog-Launcher.Model", "Error when insert item to database with spanX:" + this.item.spanX + " spanY:" + this.item.spanY + ",ignore it.");
        }
    }
}
