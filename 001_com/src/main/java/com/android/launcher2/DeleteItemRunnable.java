/*
 * Deletes one item's row from the favorites provider by its id when run. For shortcut items it
 * also removes the item's keys from the application's shared model, reached through the
 * application context, so the model matches the database after the delete.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.Context;

final class DeleteItemRunnable implements Runnable {
    final Context context;
    final ItemInfo item;
    final ContentResolver resolver;

    DeleteItemRunnable(ContentResolver resolver, ItemInfo item, Context context) {
        super();
        this.resolver = resolver;
        this.item = item;
        this.context = context;
    }

    public void run() {
        this.resolver.delete(FavoritesContract.getFavoriteUri(this.item.id), null, null);
        if (this.item instanceof ShortcutInfo) {
            ((LauncherApplication) this.context.getApplicationContext()).getModel().removeItemKeys((ShortcutInfo) this.item);
        }
    }
}
