/*
 * Turns JSON responses from two recommendation sources into AppInfo lists and pulls download URLs
 * out of responses. The list parsers walk the "appList" array and hand each non-null element to
 * the matching per-app parser. Entries that throw or come back null are dropped, so one bad item
 * never loses the rest. The store list parser also writes the static AppInfo.sCacheDirectory and
 * sCacheFileName. parseAppStoreApp reads sCacheDirectory to build icon URLs, so store item URLs
 * depend on the last root that was parsed.
 */
package com.android.launcher2.mirecommend.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiRecommendParser {
    /**
     * Returns null when root is null or has no "appList" array. Otherwise it returns a list,
     * possibly empty, of the entries that parsed.
     */
    public static ArrayList<AppInfo> parseAppStoreAppList(JSONObject root) {
        ArrayList<AppInfo> resultList = null;
        if (root == null) {
            Log.e("MiHomeLog-DataPaser", "[AppList] JSON : root is null");
        } else {
            // optString gives "" for a missing key, so trim() never sees null. An empty host keeps
            // the previous static value rather than clearing it.
            String host = root.optString("host").trim();
            if (!TextUtils.isEmpty(host)) {
                // This value is static and shared by every AppInfo. It is set before the items are
                // parsed, so parseAppStoreApp below prefixes icon paths with this host.
                AppInfo.sCacheDirectory = host;
            }

            String thumbnail = root.optString("thumbnail").trim();
            if (!TextUtils.isEmpty(thumbnail)) {
                AppInfo.sCacheFileName = thumbnail;
            }

            JSONArray jsonArr;
            try {
                jsonArr = root.getJSONArray("appList");
            } catch (JSONException e) {
                e.printStackTrace();

                Log.e("MiHomeLog-DataPaser", "parserAppListFromMiHome  [AppList] JSON : list is null");
                return resultList;
            }

            resultList = new ArrayList<AppInfo>();

            int length = jsonArr.length();
            for (int i = 0; i < length; i++) {
                // Null array slots are skipped without logging. Non-object elements make
                // getJSONObject throw, and the catch below logs and skips them.
                if (!jsonArr.isNull(i)) {
                    AppInfo appInfo = null;
                    try {
                        JSONObject jsonApp = jsonArr.getJSONObject(i);
                        appInfo = parseAppStoreApp(jsonApp);

                        if (appInfo == null)
                            continue;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("MiHomeLog-DataPaser", "parserAppListFromAppStore  [AppList] JSON : error in parsing item # " + i);
                        continue;
                    }

                    resultList.add(appInfo);
                }
            }
        }

        return resultList;
    }

    /**
     * 解析AppStore的App
     */
    public static AppInfo parseAppStoreApp(JSONObject jsonApp) {
        // Returns null when id is missing or blank, or when any required string field or
        // versionCode is missing. It also returns null when packageName, displayName or
        // versionName trims to empty.
        AppInfo appInfo = null;

        String id;
        try {
            id = jsonApp.getString("id").trim();
        } catch (JSONException e) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromAppStore  [App] JSON : id is null");
            return appInfo;
        }

        if (TextUtils.isEmpty(id)) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromAppStore   [App] JSON : id is null or empty");
            return appInfo;
        }

        // ofPackage receives the id, not packageName; packageName is read separately below.
        appInfo = AppInfo.ofPackage(id);
        appInfo.fromMarket = true;
        try {
            appInfo.packageName = jsonApp.getString("packageName").trim();
            appInfo.displayName = jsonApp.getString("displayName").trim();
            appInfo.versionCode = jsonApp.getInt("versionCode");
            appInfo.versionName = jsonApp.getString("versionName").trim();
            // apkSize is the only optional field here and falls back to -1.
            appInfo.size = jsonApp.optInt("apkSize", -1);
            appInfo.marketIconUrl = jsonApp.getString("icon").trim();
            appInfo.description = jsonApp.getString("introduction").trim();
            appInfo.shortName = jsonApp.getString("apk").trim();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("MiHomeLog-DataPaser", "parserAppFromAppStore  [App] JSON : error in parsing app # " + id);
            return null;
        }

        if (TextUtils.isEmpty(appInfo.packageName) || TextUtils.isEmpty(appInfo.displayName) || TextUtils.isEmpty(appInfo.versionName)) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromAppStore  [App] JSON : error in parsing app # " + id);
            return null;
        }

        // Example: with host "H" from the list root and icon "i.png", iconUrl becomes "Hi.png". No
        // separator is inserted, and marketIconUrl keeps the bare path.
        appInfo.iconUrl = AppInfo.sCacheDirectory + appInfo.marketIconUrl;
        return appInfo;
    }

    /**
     * Unlike the store parser, this one checks the "result" field. "ok" yields the parsed list,
     * "error" yields an empty list, and any other value yields null, including a missing one. A
     * null root and an "ok" response without "appList" also give null.
     */
    public static ArrayList<AppInfo> parseMiHomeAppList(JSONObject root) {
        ArrayList<AppInfo> resultList = null;

        if (root == null) {
            Log.e("MiHomeLog-DataPaser", "parserAppListFromMiHome  [AppList] JSON : root is null");
        } else {
            ArrayList<AppInfo> parsedList = new ArrayList<AppInfo>();

            String result = root.optString("result").trim();
            if (!TextUtils.isEmpty(result) && "ok".equals(result)) {
                JSONArray jsonArr;
                try {
                    jsonArr = root.getJSONArray("appList");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("MiHomeLog-DataPaser", "parserAppListFromMiHome  [AppList] JSON : list is null");
                    return resultList;
                }

                int length = jsonArr.length();
                for (int i = 0; i < length; i++) {
                    if (!jsonArr.isNull(i)) {
                        AppInfo appInfo = null;
                        try {
                            JSONObject jsonApp = jsonArr.getJSONObject(i);
                            appInfo = parseMiHomeApp(jsonApp);

                            if (appInfo == null)
                                continue;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("MiHomeLog-DataPaser", "parserAppListFromMiHome  [AppList] JSON : error in parsing item # " + i);
                            continue;
                        }

                        parsedList.add(appInfo);
                    }
                }
                resultList = parsedList;
            } else if ("error".equals(result)) {
                resultList = parsedList;
            }
        }

        return resultList;
    }

    /**
     * 解析MiHome的App
     */
    public static AppInfo parseMiHomeApp(JSONObject jsonApp) {
        // Follows the same contract as parseAppStoreApp, with three differences. It reads
        // "appName" and a complete "iconUrl", marks the entry as not from the market, and needs no
        // version fields.
        AppInfo appInfo = null;

        String id;
        try {
            id = jsonApp.getString("id").trim();
        } catch (JSONException e) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromMiHome    [App] JSON : id is null");
            return appInfo;
        }

        if (TextUtils.isEmpty(id)) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromMiHome    [App] JSON : id is null or empty");
            return appInfo;
        }

        appInfo = AppInfo.ofPackage(id);
        appInfo.fromMarket = false;
        try {
            appInfo.packageName = jsonApp.getString("packageName").trim();
            appInfo.displayName = jsonApp.getString("appName").trim();
            appInfo.iconUrl = jsonApp.getString("iconUrl").trim();
            appInfo.description = jsonApp.getString("introduction").trim();
            appInfo.size = jsonApp.optInt("apkSize", -1);
        } catch (JSONException e) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromMiHome    [App] JSON : error in parsing app # " + id);
            return null;
        }

        if (TextUtils.isEmpty(appInfo.packageName) || TextUtils.isEmpty(appInfo.displayName)) {
            Log.e("MiHomeLog-DataPaser", "parserAppFromMiHome    [App] JSON : error in parsing app # " + id);
            return null;
        }

        return appInfo;
    }

    /**
     * Returns the trimmed "apkUrl" only when "result" is "ok". A null root, any other result or a
     * missing apkUrl gives null.
     */
    public static String parseApkUrl(JSONObject root) {
        String apkUrl = null;

        if (root != null)  {
            String result = root.optString("result").trim();
            if (!TextUtils.isEmpty(result) && "ok".equals(result)) {
                try {
                    apkUrl = root.getString("apkUrl").trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return apkUrl;
    }

    /**
     * Joins "host" and "apk" by plain concatenation; for example, "h/" and "x.apk" give "h/x.apk".
     * A null root, a missing key or either part blank gives null.
     */
    public static String parseApkFullUrl(JSONObject root) {
        String apkUrl = null;

        if (root != null) {
            try {
                String host = root.getString("host").trim();
                String apk = root.getString("apk").trim();
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(apk)) {
                    return null;
                }

                apkUrl = host + apk;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return apkUrl;
    }
}
