package com.android.launcher2;

import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;

/**
 * Puts the launchable activities of added packages on the home screen: each one not there yet gets
 * a stored application item at the first free place and its icon. The items of a changed or
 * replaced package stay and take its new name and icon; those whose rows the provider deleted
 * (their activity is gone) leave the screen.
 */
class AddItemsTask implements Runnable {
    final Launcher launcher;
    final ArrayList items;

    AddItemsTask(Launcher launcher, ArrayList items) {
        this.launcher = launcher;
        this.items = items;
    }

    public void run() {
        LauncherModel model = ((LauncherApplication) launcher.getApplication()).getModel();
        for (Object o : items) {
            ResolveInfoItem item = (ResolveInfoItem) o;
            ShortcutInfo info = item.resolveInfo == null ? null : new ShortcutInfo(launcher, item.resolveInfo);
            boolean shown = false;
            if (item.isUpdating) {
                for (ShortcutInfo old : launcher.getShortcuts()) {
                    if (old.itemType != 0 || !item.packageName.equals(old.getPackageName())) {
                        continue;
                    }
                    if (!isStored(old)) {
                        LauncherModel.deleteItemFromDatabase(launcher, old);
                        FolderFactory.removeFromLauncher(launcher, old);
                    } else if (info != null && info.intent.getComponent().equals(old.intent.getComponent())) {
                        model.removeItemKeys(old);
                        old.title = info.title;
                        old.setIcon(null);
                        model.addItemKeys(old);
                        refresh(old);
                        shown = true;
                    }
                }
            }
            if (info == null || shown) {
                continue;
            }
            synchronized (model.mLock) {
                if (model.hasShortcutKey(info)) {
                    continue;
                }
                model.addItemKeys(info);
            }
            LauncherModel.addItemToDatabase(launcher, info, -100L, -1L, -1, -1, true);
            launcher.addItemToWorkspace(info);
        }
    }

    private boolean isStored(ItemInfo item) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.getFavoriteUri(item.id), null, null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** The item's icon, on the screens, in the dock or in its folder, shows it again. */
    private void refresh(ShortcutInfo item) {
        View view = launcher.getWorkspace().findViewWithTag(item);
        if (view == null) {
            view = launcher.getHotSeats().findViewWithTag(item);
        }
        if (view instanceof ShortcutIcon) {
            ((ShortcutIcon) view).bindItem(launcher, item);
        } else if (launcher.getFolderForItem(item) != null) {
            launcher.getFolderForItem(item).notifyDataSetChanged();
        }
    }
}
