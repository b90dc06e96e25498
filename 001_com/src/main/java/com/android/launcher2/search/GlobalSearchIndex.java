package com.android.launcher2.search;

import android.content.ContentUris;
import android.content.Context;

import com.android.launcher2.LauncherSettingsProvider;

/**
 * Tells the observers of a launcher item, such as the system's search, that the T9 index has
 * taken in its insert, change or removal.
 */
public class GlobalSearchIndex {
    public static void insertItem(Context context, long favoriteId) {
        notifyItem(context, favoriteId);
    }

    public static void updateItem(Context context, long favoriteId) {
        notifyItem(context, favoriteId);
    }

    public static void deleteItem(Context context, long favoriteId) {
        notifyItem(context, favoriteId);
    }

    private static void notifyItem(Context context, long favoriteId) {
        context.getContentResolver().notifyChange(
                ContentUris.withAppendedId(LauncherSettingsProvider.CONTENT_URI, favoriteId), null);
    }
}
