/*
 * Content URI for the screens table of the launcher settings provider, with the standard
 * BaseColumns id columns.
 */
package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ScreensContract implements BaseColumns {
    public static final Uri CONTENT_URI;

    static {
        CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/screens");
    }
}
