/*
 * Deletes a folder's row from the favorites provider by the folder's id when run; unlike item
 * deletion, no model state is touched.
 */
package com.android.launcher2;

import android.content.ContentResolver;

final class DeleteShortcutRunnable implements Runnable {
    final ContentResolver resolver;
    final FolderInfo item;

    DeleteShortcutRunnable(ContentResolver resolver, FolderInfo item) {
        super();
        this.resolver = resolver;
        this.item = item;
    }

    public void run() {
        this.resolver.delete(FavoritesContract.getFavoriteUri(this.item.id), null, null);
    }
}
