/*
 * Worker thread that requests the download-notify URL for the activity's current resource and
 * saves the response to one fixed file in the app cache directory, keeping the network call off
 * the caller's thread once started.
 */
package com.android.thememanager.activity;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.OnlineFileDownloader;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestFactory;

class DownloadNotifyThread extends Thread {
	final DownloadClickListener owner;

	DownloadNotifyThread(DownloadClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		OnlineFileDownloader downloader = new OnlineFileDownloader("");
		String url = OnlineRequestFactory.getDownloadNotifyUrl(new String[] { owner.activity.currentResource.getOnlineId() }, false);
		String localPath = owner.activity.getCacheDir() + File.separator + "wallpaper_download_notify";
		downloader.download(url, localPath);
	}
}
