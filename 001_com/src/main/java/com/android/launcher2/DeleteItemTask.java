/*
 * Deletes one item's database row by id through the content resolver. For shortcuts, it also drops
 * the item from the model's cache.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.Context;

final class DeleteItemTask
    implements Runnable
{

    final Context context;
    final ItemInfo item;
    final ContentResolver resolver;

    DeleteItemTask(ContentResolver contentresolver, ItemInfo iteminfo, Context context1)
    {
        resolver = contentresolver;
        item = iteminfo;
        context = context1;
    }

    @Override
    public void run()
    {
        resolver.delete(LauncherSettingsProvider.getItemUri(item.id), null, null);
        if(item instanceof ShortcutInfo)
        {
            // The model is reached through the application context, so that context's application
            // must be a LauncherApplication or the cast fails.
            LauncherModel launchermodel = ((LauncherApplication)context.getApplicationContext()).getModel();
            launchermodel.removeItemFromCache((ShortcutInfo)item);
        }
    }
}
