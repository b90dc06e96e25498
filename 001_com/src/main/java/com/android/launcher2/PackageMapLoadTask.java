/*
 * Fetches a table from package names to class names through MarketIconUtils.cacheLauncherIcons and
 * queues its packages on the downloader's pending list. For each pending entry it downloads the
 * icon, then posts message 1 carrying the package name to the downloader's handler.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.MarketIconUtils;

import java.util.HashMap;

class PackageMapLoadTask implements Runnable {
    final ModIconDownloader mLoader;

    PackageMapLoadTask(ModIconDownloader iconDownloader) {
        this.mLoader = iconDownloader;
    }

    @Override
    public void run() {
        HashMap<String, String> modClassNameTable = MarketIconUtils.cacheLauncherIcons(mLoader.mContext);
        if (!modClassNameTable.isEmpty()) {
            mLoader.pendingIcons.addAll(modClassNameTable.keySet());
            // The loop walks the entire pending list, including entries queued earlier; those get
            // a null class name unless the table also contains them.
            for (int i = 0; i < mLoader.pendingIcons.size(); i++) {
                String packageName = (String) mLoader.pendingIcons.get(i);
                mLoader.downloadModIcon(packageName, modClassNameTable.get(packageName));

                Message msg = mLoader.mHandler.obtainMessage(1, packageName);
                mLoader.mHandler.sendMessage(msg);
            }
        }
    }
}
