/*
 * Caches the market icon for the key on whichever thread runs this, then hands the cached file to
 * the downloader and posts message 1 with the key to its handler.
 */
package com.android.launcher2;

import android.os.Message;
import com.miui.mihome.MarketIconUtils;

class LoadStringTask implements Runnable {

    final ModIconDownloader owner;
    final String key;

    LoadStringTask(ModIconDownloader owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        String filepath = MarketIconUtils.cacheIcon(owner.mContext, this.key);
        // A null path stops both the download and the message.
        if (filepath != null) {
            owner.downloadModIcon(this.key, filepath);
            Message message = owner.mHandler.obtainMessage(1, this.key);
            owner.mHandler.sendMessage(message);
        }
    }
}
