/*
 * Requests category info for the whole shortcut list in a single call. It ignores the result, so
 * no update time is recorded.
 */
package com.android.launcher2;

import android.content.Context;

import java.util.ArrayList;

final class ItemSaveTask implements Runnable {

    final Context context;
    final ArrayList<ShortcutInfo> items;

    ItemSaveTask(final Context context, final ArrayList<ShortcutInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void run() {
        IntelligentCategoryManager.requestCategoryInfo(this.context, this.items);
    }
}
