/*
 * Handles messages carrying an icon key: it finds that icon in the launcher, clears the image on
 * its shortcut info and redraws it with a freshly fetched image and title.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class IconUpdateHandler extends Handler {
    final LoaderTask model;

    IconUpdateHandler(LoaderTask modelLoader) {
        model = modelLoader;
    }

    public void handleMessage(Message message) {
        // Messages with any other code, or with no object, are ignored.
        if (message.obj != null && message.what == 1) {
            IconCache iconCache = new IconCache();
            String obj = message.obj.toString();
            ShortcutIcon icon = (ShortcutIcon) iconCache.findIcon(model.launcher, obj);
            if (icon != null) {
                ShortcutInfo tag = (ShortcutInfo) icon.getTag();
                tag.setIcon(null);
                icon.applyIcon(tag.getIcon(model.launcher, model.launcher.getIconProvider()), tag.getTitle());
            }
        }
    }
}
