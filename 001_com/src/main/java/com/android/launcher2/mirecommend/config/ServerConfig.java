/*
 * Holds the server addresses as shared static fields, which stay null until selectServer runs.
 * That call sets all four fields together to either the staging set or the production set.
 */
package com.android.launcher2.mirecommend.config;

import android.content.Context;

public class ServerConfig {
	// home list and download servers
	public static String mihomeListUrl = null;
	public static String mihomeDownloadUrl = null;

	// for recommend apps
	public static String featuredUrl = null;
	public static String apmDownloadUrl = null;

	/**
	 * Each call overwrites all four fields, so the latest call decides what every later reader
	 * sees.
	 */
	public static void selectServer(Context context, boolean isStaging) {
		if (isStaging) {
			featuredUrl = "https://staging.system.example/deskapp/featured?cid=0";
			apmDownloadUrl = "https://staging.appapi.example/apm/download/";
			mihomeListUrl = "https://api.staging.home.example/home/list/";
			mihomeDownloadUrl = "https://api.staging.home.example/home/download/";
		} else {
			featuredUrl = "https://a0.app.example/deskapp/featured?cid=0";
			apmDownloadUrl = "https://market.example/apm/download/";
			mihomeListUrl = "https://api.home.example/home/list/";
			mihomeDownloadUrl = "https://api.home.example/home/download/";
		}
	}
}
