/*
 * Refreshes a shortcut icon on the handler's thread: for each message with code 1 carrying a
 * package name, it finds that package's shortcut icon in the launcher and redraws it with a
 * freshly resolved icon and label.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class IconLoadHandler extends Handler {
    final IconCache loader;

    IconLoadHandler(IconCache loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null && msg.what == 1) {
            String packageName = msg.obj.toString();
            ShortcutIcon icon = (ShortcutIcon) new ModIconsUtils().findIconByPackage(this.loader.launcher, packageName);
            if (icon != null) {
                AppInfo info = (AppInfo) icon.getTag();
                info.setIcon(null);
                icon.updateIcon(info.getIcon(this.loader.launcher, this.loader.launcher.getLauncherModel()), info.getLabel());
            }
        }
    }
}
