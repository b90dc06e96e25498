package com.android.launcher2;

import java.util.ArrayList;

/**
 * Puts the launchable activities of added packages on the home screen: each one not there yet gets
 * a stored application item at the first free place and its icon.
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
            if (item.resolveInfo == null) {
                continue;
            }
            ShortcutInfo info = new ShortcutInfo(launcher, item.resolveInfo);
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
}
