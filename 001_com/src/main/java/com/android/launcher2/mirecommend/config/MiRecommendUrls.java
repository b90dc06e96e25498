package com.android.launcher2.mirecommend.config;

import android.content.Context;

public class MiRecommendUrls {

    public static String listUrl = null;

    public static String downloadUrl = null;

    public static String featuredUrl = null;

    public static String apmDownloadUrl = null;

    public static void selectEnvironment(Context context, boolean staginServer) {
        if (staginServer) {
            // staging
            featuredUrl = "http://staging.system.example/deskapp/featured?cid=0";
            apmDownloadUrl = "http://staging.appapi.example/apm/download/";

            listUrl = "http://api.staging.launcher.example/launcher/list/";
            downloadUrl = "http://api.staging.launcher.example/launcher/download/";

        } else {
            // production
            featuredUrl = "http://a0.app.example/deskapp/featured?cid=0";
            apmDownloadUrl = "http://market.example/apm/download/";

            listUrl = "http://api.launcher.example/launcher/list/";
            downloadUrl = "http://api.launcher.example/launcher/download/";
        }
    }
}
