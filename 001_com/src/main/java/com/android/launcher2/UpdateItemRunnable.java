/*
 * Applies values to the row at a given URI when run. A negative count from the update throws a
 * runtime exception, while zero rows updated passes silently.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class UpdateItemRunnable implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    UpdateItemRunnable(ContentResolver resolver, Uri uri, ContentValues values) {
        super();
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
    }

    public void run() {
        if (this.resolver.update(this.uri, this.values, null, null) < 0) {
            throw new RuntimeException("update Item in database failed.");
        }
    }
}
