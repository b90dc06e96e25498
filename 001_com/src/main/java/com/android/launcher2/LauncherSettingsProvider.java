/*
 * Content URIs for the settings provider's screens and favorites. getFavoriteUriById appends the
 * id as a path segment, e.g. 42 gives favorites/42. getFavoriteUriWithPath appends the path
 * unchanged, so it must start with a slash.
 */
package com.android.launcher2;

import android.net.Uri;

public final class LauncherSettingsProvider implements ItemColumns {
	public static final Uri SCREENS_CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/screens");
	public static final Uri CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/favorites");

	public static Uri getFavoriteUriById(long id) {
		return Uri.parse("content://com.miui.mihome.launcher2.settings/favorites/" + id);
	}

	public static Uri getFavoriteUriWithPath(String path) {
		return Uri.parse("content://com.miui.mihome.launcher2.settings/favorites" + path);
	}
}
