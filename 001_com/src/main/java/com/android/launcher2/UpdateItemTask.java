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

    UpdateItemTask(ContentResolver contentresolver, Uri uri1, ContentValues contentvalues)
    {
        resolver = contentresolver;
        uri = uri1;
        values = contentvalues;
    }

    @Override
    public void run()
    {
        // A negative count is treated as failure; zero rows updated is accepted.
        if(resolver.update(uri, values, null, null) < 0)
            throw new RuntimeException("update Item in database failed.");
        else
            return;
    }
}
