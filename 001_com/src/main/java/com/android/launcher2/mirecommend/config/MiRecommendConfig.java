/*
 * Holds the four recommendation endpoints in static fields that stay null until configure runs.
 * configure fills them from either a staging set or a production set, chosen by the pencil flag.
 */
package com.android.launcher2.mirecommend.config;

import android.content.Context;

public class MiRecommendConfig {
    /**
     * AppInfo and both list load tasks build their request URLs by appending to these values, so
     * configure has to run before any of them.
     */
    public static String mihomeListUrl = null;
    public static String mihomeDownloadUrl = null;
    public static String appStoreListUrl = null;
    public static String appStoreDownloadUrl = null;

    // Selects the staging servers when the flag is set, the production servers otherwise.
    public static void configure(Context context, boolean pencil) {
        if (pencil) {
            appStoreListUrl = "https://staging.appstore.example/deskapp/featured?cid=0";
            appStoreDownloadUrl = "https://staging.appapi.example/apm/download/";
            mihomeListUrl = "https://staging.api.example/mihome/list/";
            mihomeDownloadUrl = "https://staging.api.example/mihome/download/";
            return;
        }
        appStoreListUrl = "https://a0.app.example/deskapp/featured?cid=0";
        appStoreDownloadUrl = "https://market.example/apm/download/";
        mihomeListUrl = "https://api.example/mihome/list/";
        mihomeDownloadUrl = "https://api.example/mihome/download/";
    }
}
