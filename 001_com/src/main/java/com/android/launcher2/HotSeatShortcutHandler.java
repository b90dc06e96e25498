/*
 * Reloads a shortcut's icon when a message with what 1 and a non-null obj arrives: the string form
 * of obj is the key for finding the shortcut view, whose ShortcutInfo icon is set to null before
 * loadIcon supplies the drawable the view then shows.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class HotSeatShortcutHandler extends Handler {
    final ModIconDownloader mDownloader;

    HotSeatShortcutHandler(ModIconDownloader icondownloader) {
        this.mDownloader = icondownloader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null && msg.what == 1) {
            ModIconUtils modIconUtils = new ModIconUtils();
            String key = msg.obj.toString();
            Object shortcutView = modIconUtils.findShortcutView(this.mDownloader.mLauncher, key);
            if (shortcutView != null) {
                ShortcutIcon icon = (ShortcutIcon) shortcutView;
                ShortcutInfo info = (ShortcutInfo) icon.getTag();
                info.setIcon(null);
                icon.setIconDrawable(info.loadIcon(this.mDownloader.mLauncher, this.mDownloader.mLauncher.getModel()), info.getBitmap2());
            }
        }
    }
}
