/*
 * Turns a provider uri and an optional where clause into the table, selection and arguments for a
 * query: the first path segment names the table, and a second one becomes an _id selection.
 */
package com.android.launcher2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The table, selection and arguments that a provider uri names: content://AUTHORITY/TABLE for the
 * whole table, content://AUTHORITY/TABLE/ID for one row.
 */
class UriQuery {
    final String table;
    final String selection;
    final String[] args;

    UriQuery(Uri uri, String where, String[] whereArgs) {
        table = uri.getPathSegments().get(0);
        if (uri.getPathSegments().size() == 1) {
            selection = where;
            args = whereArgs;
        } else if (TextUtils.isEmpty(where)) {
            selection = "_id=" + Long.parseLong(uri.getPathSegments().get(1));
            args = null;
        } else {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        }
    }

    UriQuery(Uri uri) {
        // Only whole-table uris are accepted here.
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        table = uri.getPathSegments().get(0);
        selection = null;
        args = null;
    }
}
