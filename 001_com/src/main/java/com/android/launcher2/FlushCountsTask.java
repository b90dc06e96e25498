/*
 * Writes the launch count and item flags of each item queued in the model's pending list to the
 * database, then empties the list.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;

import java.util.Iterator;

final class FlushCountsTask
    implements Runnable
{

    final Context context;

    FlushCountsTask(Context context1)
    {
        context = context1;
    }

    @Override
    public void run()
    {
        // The lock is held through both the writes and the clear. An item added by code that locks
        // the same list therefore cannot be cleared before it is written.
        synchronized(LauncherModel.pendingAdds)
        {
            Iterator iterator = LauncherModel.pendingAdds.iterator();
            do
            {
                    ItemInfo iteminfo;
                    ContentValues contentvalues;
                    if(!iterator.hasNext())
                        break;
                    iteminfo = (ItemInfo)iterator.next();
                    contentvalues = new ContentValues();
                    contentvalues.put("launchCount", Integer.valueOf(iteminfo.launchCount));
                    contentvalues.put("itemFlags", Integer.valueOf(iteminfo.itemFlags));
                    LauncherModel.updateItemValues(context, iteminfo.id, contentvalues);
            } while(true);
            // An empty list gives no writes, and the clear still runs.
            LauncherModel.pendingAdds.clear();
        }
    }
}
