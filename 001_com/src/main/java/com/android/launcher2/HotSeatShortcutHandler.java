package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes one shortcut icon after its download finishes.
 */
class HotSeatShortcutHandler extends Handler {
    final ModIconDownloader mDownloader;

    HotSeatShortcutHandler(ModIconDownloader icondownloader) {
        this.mDownloader = icondownloader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Acts only on what == 1 with a key in obj.
        if (msg.obj != null && msg.what == 1) {
            ModIconUtils shortcutinfobuilder = new ModIconUtils();
            String s = msg.obj.toString();
            Object shortcutView = shortcutinfobuilder.findShortcutView(this.mDownloader.mLauncher, s);
            if (shortcutView != null) {
                ShortcutIcon shortcuticon = (ShortcutIcon) shortcutView;
                ShortcutInfo shortcutinfo = (ShortcutInfo) shortcuticon.getTag();
                // Clears the cached icon so loadIcon fetches the new one.
                shortcutinfo.setIcon(null);
                shortcuticon.setIconDrawable(shortcutinfo.loadIcon(this.mDownloader.mLauncher, this.mDownloader.mLauncher.getModel()), shortcutinfo.getBitmap2());
            }
        }
    }
}
