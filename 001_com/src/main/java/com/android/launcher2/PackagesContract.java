/*
 * Holds the content URI of the packages table, plus the standard BaseColumns column names.
 */
package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PackagesContract implements BaseColumns {
	
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/packages");
	
}
