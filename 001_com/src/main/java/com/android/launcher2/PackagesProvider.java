package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names come from BaseColumns; CONTENT_URI is the packages table under the launcher
 * settings authority.
 */
public final class PackagesProvider implements BaseColumns {

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings" + "/packages");
}
