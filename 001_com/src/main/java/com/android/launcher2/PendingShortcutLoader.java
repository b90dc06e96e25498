/*
 * Downloads missing icons through MarketIconHelper in the background, then adds the returned
 * package names to the loader's pending list. For each pending package it loads the icon from its
 * APK path and posts a code-1 message, so IconLoadHandler redraws that package's shortcut.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.MarketIconHelper;

import java.util.HashMap;

class PendingShortcutLoader implements Runnable {
    final IconCache loader;

    PendingShortcutLoader(IconCache loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Message msg;
        String packageName;
        String apkPath;
        HashMap<String, String> downloadedApps = MarketIconHelper.downloadMissingIcons(this.loader.mContext);
        // If no icon was downloaded, nothing is loaded and no message is posted.
        if (!downloadedApps.isEmpty()) {
            this.loader.pendingPackages.addAll(downloadedApps.keySet());
            for (int i = 0; i < this.loader.pendingPackages.size(); i++) {
                packageName = (String) this.loader.pendingPackages.get(i);
                apkPath = (String) downloadedApps.get(packageName);
                this.loader.loadApkIcon(packageName, apkPath);
                msg = this.loader.mHandler.obtainMessage(1, packageName);
                this.loader.mHandler.sendMessage(msg);
            }
        }
    }
}
