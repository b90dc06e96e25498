package com.android.launcher2.mirecommend.config;

import android.content.Context;

public class MiRecommendConfig {
    public static String mihomeListUrl = null;
    public static String mihomeDownloadUrl = null;
    public static String appStoreListUrl = null;
    public static String appStoreDownloadUrl = null;

    // Selects the staging servers when the flag is set, the production servers otherwise.
    public static void configure(Context context, boolean pencil) {
        if (pencil) {
            appStoreListUrl = "http://staging.appstore.example/deskapp/featured?cid=0";
            appStoreDownloadUrl = "http://staging.appapi.example/apm/download/";
            mihomeListUrl = "http://staging.api.example/mihome/list/";
            mihomeDownloadUrl = "http://staging.api.example/mihome/download/";
            return;
        }
        appStoreListUrl = "http://a0.app.example/deskapp/featured?cid=0";
        appStoreDownloadUrl = "http://market.example/apm/download/";
        mihomeListUrl = "http://api.example/mihome/list/";
        mihomeDownloadUrl = "http://api.example/mihome/download/";
    }
}
