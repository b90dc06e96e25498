/*
 * Holds the content URI of the launcher provider's packages table, along with the standard
 * BaseColumns names.
 */
package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PackagesColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.mihome.launcher2.settings/packages");
}
