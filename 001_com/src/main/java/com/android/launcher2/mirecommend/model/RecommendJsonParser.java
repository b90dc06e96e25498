/*
 * Converts server JSON into RecommendAppInfo objects and download URLs for two sources, MiHome and
 * the app store. The list parsers walk appList and skip null entries. They drop any item whose
 * per-app parser returns null or throws, so one bad entry does not abort the list. The per-app
 * parsers need a non-empty id and certain non-empty string fields, and return null otherwise. The
 * store list parser also writes the static host and thumbnail on RecommendAppInfo, and
 * parseAppFromAppStore reads host to build iconUrl, so store items depend on a list response
 * having set host.
 */
package com.android.launcher2.mirecommend.model;

import android.text.TextUtils;

import com.miui.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendJsonParser {

    /**
     * Returns the trimmed apkUrl only when result is exactly ok. Null input, any other result or a
     * missing apkUrl all give null, and an empty apkUrl comes back as the empty string.
     */
    public static String parseApkUrl(JSONObject json) {
        String apkUrl = null;
        if (json != null) {
            // optString yields an empty string for a missing key, so trim cannot fail here.
            String result = json.optString("result").trim();
            if (!TextUtils.isEmpty(result) && "ok".equals(result)) {
                try {
                    apkUrl = json.getString("apkUrl");
                    if(!TextUtils.isEmpty(apkUrl)) {
                        apkUrl = apkUrl.trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return apkUrl;
    }

    /**
     * Returns null for null input, a blank or unknown result, or a missing appList. A result of
     * error gives an empty list rather than null. For example, result ok with appList [validApp,
     * null, appWithoutPackageName] returns a one-element list.
     */
    public static ArrayList parseAppListFromMiHome(JSONObject json) {
        if(json == null) {
            Logger.error("DataPaser", "parserAppListFromMiHome  [AppList] JSON : root is null");
            return null;
        }
        ArrayList list = new ArrayList();
        String result = json.optString("result").trim();
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        if("ok".equals(result)) {
            JSONArray jsonArray;
            try {
                jsonArray = json.getJSONArray("appList");
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error("DataPaser", "parserAppListFromMiHome  [AppList] JSON : list is null");
                return null;
            }
            int listLength = jsonArray.length();
            for (int i = 0; i < listLength; i++) {
                if (jsonArray.isNull(i)) {
                    continue;
                }
                try {
                    RecommendAppInfo appInfo = parseAppFromMiHome(jsonArray.getJSONObject(i));
                    if (appInfo != null) {
                        list.add(appInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error("DataPaser", "parserAppListFromMiHome  [AppList] JSON : error in parsing item # " + i);
                }
            }
        } else if(!"error".equals(result)) {
            return null;
        }
        return list;
    }

    /**
     * id, packageName, appName, iconUrl and introduction must all be present as strings, or the
     * item is rejected. apkSize falls back to -1 when it is missing or not an int.
     */
    public static RecommendAppInfo parseAppFromMiHome(JSONObject json)
    {
        String id;
        try {
            id = json.getString("id").trim();
        } catch (JSONException e) {
            Logger.error("DataPaser", "parserAppFromMiHome    [App] JSON : id is null");
            return null;
        }
        if(TextUtils.isEmpty(id)) {
            Logger.error("DataPaser", "parserAppFromMiHome    [App] JSON : id is null or empty");
            return null;
        }
        RecommendAppInfo appInfo = RecommendAppInfo.withId(id);
        // fromAppStore false makes getImageRequest and fetchApkUrl use the MiHome behaviour.
        appInfo.fromAppStore = false;
        try {
            appInfo.packageName   = json.getString("packageName").trim();
            appInfo.displayName   = json.getString("appName").trim();
            appInfo.iconUrl       = json.getString("iconUrl").trim();
            appInfo.description   = json.getString("introduction").trim();
            appInfo.size          = json.optInt("apkSize", -1);
        } catch (JSONException e) {
            Logger.error("DataPaser", "parserAppFromMiHome    [App] JSON : error in parsing app # " + id);
            return null;
        }
        // A blank packageName or appName rejects the item after parsing. Blank iconUrl or
        // introduction is kept.
        if(TextUtils.isEmpty(appInfo.packageName) || TextUtils.isEmpty(appInfo.displayName)) {
            Logger.error("DataPaser", "parserAppFromMiHome    [App] JSON : error in parsing app # " + id);
            return null;
        } else {
            return appInfo;
        }
    }

    /**
     * Concatenates host and apk with no separator. For example, host h/ and apk a.apk give
     * h/a.apk. Either value empty or missing gives null.
     */
    public static String parseAppStoreApkUrl(JSONObject json) {
        String apkUrl = null;
        if (json != null) {
            String host, apk;
            try {
                host = json.getString("host").trim();
                apk = json.getString("apk").trim();
                if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(apk)) {
                    apkUrl = host + apk;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return apkUrl;
    }

    /**
     * Unlike the MiHome parser, this one checks no result field. Any root object with an appList
     * array is parsed.
     */
    public static ArrayList parseAppListFromAppStore(JSONObject json) {
        if(json == null) {
            Logger.error("DataPaser", "[AppList] JSON : root is null");
            return null;
        }
        // Only non-empty values overwrite the statics, so a response without host keeps the
        // previous value, which may still be null.
        String value = json.optString("host").trim();
        if (!TextUtils.isEmpty(value)) {
            RecommendAppInfo.host = value;
        }
        value = json.optString("thumbnail").trim();
        if (!TextUtils.isEmpty(value)) {
            RecommendAppInfo.thumbnail = value;
        }
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray("appList");
        } catch (JSONException e) {
            e.printStackTrace();
            // The log text names the MiHome parser, although this is the store path.
            Logger.error("DataPaser", "parserAppListFromMiHome  [AppList] JSON : list is null");
            return null;
        }
        ArrayList list = new ArrayList();
        int listLength = jsonArray.length();
        for (int i = 0; i < listLength; i++) {
            if (jsonArray.isNull(i)) {
                continue;
            }
            try {
                RecommendAppInfo appInfo = parseAppFromAppStore(jsonArray.getJSONObject(i));
                if (appInfo != null) {
                    list.add(appInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error("DataPaser", "parserAppListFromAppStore  [AppList] JSON : error in parsing item # " + i);
            }
        }
        return list;
    }

    /**
     * Compared with the MiHome parser, this one also needs versionCode as an int, plus
     * versionName, icon and apk. versionName must be non-empty as well.
     */
    public static RecommendAppInfo parseAppFromAppStore(JSONObject json)
    {
        String id;
        try {
            id = json.getString("id").trim();
        } catch (JSONException e) {
            Logger.error("DataPaser", "parserAppFromAppStore  [App] JSON : id is null");
            return null;
        }
        if(TextUtils.isEmpty(id)) {
            Logger.error("DataPaser", "parserAppFromAppStore   [App] JSON : id is null or empty");
            return null;
        }
        RecommendAppInfo appInfo = RecommendAppInfo.withId(id);
        appInfo.fromAppStore = true;
        try {
            appInfo.packageName   = json.getString("packageName").trim();
            appInfo.displayName   = json.getString("displayName").trim();
            appInfo.versionCode   = json.getInt("versionCode");
            appInfo.versionName   = json.getString("versionName").trim();
            appInfo.size          = json.optInt("apkSize", -1);
            appInfo.iconPath      = json.getString("icon").trim();
            appInfo.description   = json.getString("introduction").trim();
            appInfo.apkName       = json.getString("apk").trim();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("DataPaser", "parserAppFromAppStore  [App] JSON : error in parsing app # " + id);
            return null;
        }
        if(TextUtils.isEmpty(appInfo.packageName) || TextUtils.isEmpty(appInfo.displayName) || TextUtils.isEmpty(appInfo.versionName)) {
            Logger.error("DataPaser", "parserAppFromAppStore  [App] JSON : error in parsing app # " + id);
            return null;
        } else {
            // iconUrl is host concatenated with iconPath. While host is still null, Java string
            // concatenation puts the text null before the path.
            appInfo.iconUrl = RecommendAppInfo.host + appInfo.iconPath;
            return appInfo;
        }
    }
}
