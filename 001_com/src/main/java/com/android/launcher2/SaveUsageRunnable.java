/*
 * Writes the launch count and flags of each pending item to its database row, then empties the
 * shared pending list. The list's lock is held through both the writes and the clear, so items
 * added by code that synchronizes on the same list are not dropped between them.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;

import java.util.Iterator;

final class SaveUsageRunnable implements Runnable {
    final Context context;

    SaveUsageRunnable(Context context) {
        super();
        this.context = context;
    }

    public void run() {
        synchronized (LauncherModel.pendingSaves) {
            Iterator it = LauncherModel.pendingSaves.iterator();
            while (it.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("launchCount", Integer.valueOf(itemInfo.launchCount));
                contentValues.put("itemFlags", Integer.valueOf(itemInfo.itemFlags));
                LauncherModel.updateRow(this.context, itemInfo.id, contentValues);
            }
            LauncherModel.pendingSaves.clear();
        }
    }
}
