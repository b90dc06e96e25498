/*
 * Holds the recommendation service endpoints as static strings. They stay null until
 * selectEnvironment runs, so it must be called before any reader, such as MiHomeLoadTask, builds a
 * request URL.
 */
package com.android.launcher2.mirecommend.config;

import android.content.Context;

public class MiRecommendUrls {

    public static String listUrl = null;

    public static String downloadUrl = null;

    public static String featuredUrl = null;

    public static String apmDownloadUrl = null;

    /**
     * True selects the staging hosts and false the production hosts. All four fields are
     * overwritten on every call, and the context is not read.
     */
    public static void selectEnvironment(Context context, boolean staginServer) {
        if (staginServer) {
            // staging
            featuredUrl = "https://staging.system.example/deskapp/featured?cid=0";
            apmDownloadUrl = "https://staging.appapi.example/apm/download/";

            listUrl = "https://api.staging.launcher.example/launcher/list/";
            downloadUrl = "https://api.staging.launcher.example/launcher/download/";

        } else {
            // production
            featuredUrl = "https://a0.app.example/deskapp/featured?cid=0";
            apmDownloadUrl = "https://market.example/apm/download/";

            listUrl = "https://api.launcher.example/launcher/list/";
            downloadUrl = "https://api.launcher.example/launcher/download/";
        }
    }
}
