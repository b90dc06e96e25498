/*
 * Requests category info for a list of shortcuts in chunks of fifty. It records the category
 * update time only when the request for every chunk succeeded.
 */
package com.android.launcher2;

import android.content.Context;

import com.miui.home.config.UserPreferenceManager;

import java.util.ArrayList;

final class BatchSaveTask implements Runnable {
    final ArrayList<ShortcutInfo> items;
    final Context context;

    BatchSaveTask(final ArrayList<ShortcutInfo> items, final Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void run() {
        final int size = this.items.size();
        boolean appCategoryUpdateTime = true;
        // For 120 items the chunks are [0,50), [50,100) and [100,120). A failed chunk does not
        // stop the chunks after it from being requested.
        for (int i = 0; i < size; i += 50) {
            int length;
            if (size < i + 50) {
                length = size;
            } else {
                length = i + 50;
            }
            if (!IntelligentCategoryManager.requestCategoryInfo(this.context, this.items.subList(i, length))) {
                appCategoryUpdateTime = false;
            }
        }
        // One failed chunk is enough to leave the stored update time unchanged.
        if (appCategoryUpdateTime) {
            UserPreferenceManager.updateAppCategoryUpdateTime(this.context);
        }
    }
}
