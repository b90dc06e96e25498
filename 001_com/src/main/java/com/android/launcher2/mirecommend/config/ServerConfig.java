package com.android.launcher2.mirecommend.config;

import android.content.Context;

public class ServerConfig {
	// home list and download servers
	public static String mihomeListUrl = null;
	public static String mihomeDownloadUrl = null;

	// for recommend apps
	public static String featuredUrl = null;
	public static String apmDownloadUrl = null;

	public static void selectServer(Context context, boolean isStaging) {
		if (isStaging) {
			featuredUrl = "http://staging.system.example/deskapp/featured?cid=0";
			apmDownloadUrl = "http://staging.appapi.example/apm/download/";
			mihomeListUrl = "http://api.staging.home.example/home/list/";
			mihomeDownloadUrl = "http://api.staging.home.example/home/download/";
		} else {
			featuredUrl = "http://a0.app.example/deskapp/featured?cid=0";
			apmDownloadUrl = "http://market.example/apm/download/";
			mihomeListUrl = "http://api.home.example/home/list/";
			mihomeDownloadUrl = "http://api.home.example/home/download/";
		}
	}
}
