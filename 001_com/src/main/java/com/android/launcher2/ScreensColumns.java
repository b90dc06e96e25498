/*
 * Content URI for the provider's screens table, plus the standard _ID and _COUNT names from
 * BaseColumns.
 */
package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ScreensColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/screens");
}
