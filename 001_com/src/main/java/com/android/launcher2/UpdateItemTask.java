/*
 * Runs one content-provider update of the given values against one URI.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class UpdateItemTask
    implements Runnable
{

    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    UpdateItemTask(ContentResolver contentResolver, Uri itemUri, ContentValues contentValues)
    {
        resolver = contentResolver;
        uri = itemUri;
        values = contentValues;
    }

    @Override
    public void run()
    {
        // Only a negative row count counts as failure; an update that matches zero rows returns
        // normally.
        if(resolver.update(uri, values, null, null) < 0)
            throw new RuntimeException("update Item in database failed.");
        else
            return;
    }
}
