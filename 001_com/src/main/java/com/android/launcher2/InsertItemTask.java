/*
 * Inserts an item's values as a new database row and, when reload is set, refreshes the item from
 * that row. A null result from the insert is only logged with the item's spans; nothing is thrown.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.miui.util.Logger;

final class InsertItemTask
    implements Runnable
{

    final ItemInfo item;
    final boolean reload;
    final ContentResolver resolver;
    final ContentValues values;

    InsertItemTask(ContentResolver contentresolver, ContentValues contentvalues, ItemInfo iteminfo, boolean flag)
    {
        resolver = contentresolver;
        values = contentvalues;
        item = iteminfo;
        reload = flag;
    }

    @Override
    public void run()
    {
        Uri uri = resolver.insert(LauncherSettingsProvider.CONTENT_URI, values);
        if(uri != null)
        {
            // Checked only when assertions are enabled: the second path segment of the returned
            // URI must equal the item id that was already set.
            assert item.id == Integer.parseInt((String)uri.getPathSegments().get(1));
            if(reload)
            {
                // Reload reads back the row stored under the item id, so the item ends up holding
                // what the provider kept. A null cursor or an empty result leaves the item
                // unchanged. The finally block closes any cursor that was returned.
                Cursor cursor = resolver.query(LauncherSettingsProvider.getItemUri(item.id), ItemProjection.COLUMNS, null, null, null);
                if(cursor != null)
                    try
                    {
                        if(cursor.moveToNext())
                            item.load(cursor);
                    }
                    finally
                    {
                        cursor.close();
                    }
            }
        } else
        {
            Logger.log("Launcher.Model", (new StringBuilder()).append("Error when insert item to database with spanX:").append(item.spanX).append(" spanY:").append(item.spanY).append(",").append("ignore it.").toString());
        }
    }
}
