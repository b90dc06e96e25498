/*
 * Content URIs for the launcher settings provider's favorites and screens tables. It also builds
 * the URI of one favorite by id, or the favorites URI with a suffix.
 */
package com.android.launcher2;

import android.net.Uri;

public final class FavoritesContract implements LauncherSettingsColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/favorites");
    public static final Uri SCREENS_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/screens");

    public static Uri getFavoriteUri(long id) {
        return Uri.parse("content://com.miui.mihome.launcher2.settings/favorites/" + id);
    }

    /**
     * No separator is added, so the suffix must bring its own, such as "/5".
     */
    public static Uri getFavoriteUriWithSuffix(String suffix) {
        return Uri.parse("content://com.miui.mihome.launcher2.settings/favorites" + suffix);
    }
}
