/*
 * Background thread that reports a wallpaper download. It fetches the notify URL for the
 * resource's online id into a file named wallpaper_download_notify in the activity's cache
 * directory.
 */
package com.android.thememanager.activity;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;

class WallpaperDownloadNotifyThread extends Thread {
    WallpaperDownloadNotifyThread(WallpaperApplyClickListener applyListener) {
	this.applyListener = applyListener;
    }

    @Override
    public void run() {
	ResourceDownloader downloader = new ResourceDownloader("");
	// The request carries just this resource's online id, with false passed as the URL builder's
	// second argument.
	String onlineIds[] = new String[1];
	onlineIds[0] = this.applyListener.activity.resource.getOnlineId();
	downloader
	    .downloadFile(OnlineRequestUrls.getDownloadNotifyUrl(onlineIds, false),
	       ((new StringBuilder())
		.append(this.applyListener.activity.getCacheDir()).append(File.separator)
		.append("wallpaper_download_notify").toString()));
    }

    final WallpaperApplyClickListener applyListener;
}
