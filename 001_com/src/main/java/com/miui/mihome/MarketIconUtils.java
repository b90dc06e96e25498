/*
 * Asks a market server, through a signed POST, for high-definition icon URLs of installed apps and
 * decides which of them differ from the icon each package already has. fetchIconUrls sends the
 * request and parses the reply. cacheLauncherIcons and cacheIcon build a per-version key from each
 * URL, check it with ModIconUtils.isIconChanged and record it with ModIconUtils.replaceIcon. They
 * return only the URLs whose key changed.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.launcher2.ModIconUtils;
import com.android.launcher2.Utilities;
import com.miui.mihome.common.Base64Encoder;
import com.miui.mihome.common.network.NetworkUtils;
import com.xiaomi.common.library.device.UuidHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketIconUtils {
    /**
     * Returns a map from package name to icon URL. packageNames needs at least one entry because
     * get(0) is read first. The names are joined with commas, so [a, b, c] becomes "a,b,c". On a
     * parse or I/O failure the error is logged and the entries gathered so far are returned; a
     * null response gives an empty map.
     */
    public static HashMap<String, String> fetchIconUrls(Context context, ArrayList<String> packageNames) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1080x1920 portrait screen sends "1920*1080".
        String resolution = dm.heightPixels + "*" + dm.widthPixels;
        String density = Integer.toString(dm.densityDpi);
        HashMap<String, String> iconUrls = new HashMap<String, String>();
        String packageNamesStr = packageNames.get(0);
        for (int i = 1; i < packageNames.size(); ++i) {
            packageNamesStr += "," + packageNames.get(i);
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
        nameValuePairs.add(new BasicNameValuePair("packageName", packageNamesStr));
        nameValuePairs.add(new BasicNameValuePair("resolution", resolution));
        nameValuePairs.add(new BasicNameValuePair("density", density));
        nameValuePairs.add(new BasicNameValuePair("clientId", UuidHelper.getGuid(context)));
        nameValuePairs.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        nameValuePairs.add(new BasicNameValuePair("os", Build.VERSION.INCREMENTAL));
        nameValuePairs.add(new BasicNameValuePair("la", Locale.getDefault().getLanguage()));
        nameValuePairs.add(new BasicNameValuePair("co", Locale.getDefault().getCountry()));
        nameValuePairs.add(new BasicNameValuePair("clientType", "mihome"));
        String appUpdateInfo = null;
        try {
            appUpdateInfo = NetworkUtils.postSignedRequest(context, "https://market.example/apm/updateinfo", nameValuePairs);
            if (appUpdateInfo != null) {
                JSONObject appUpdateInfoJson = new JSONObject(appUpdateInfo);
                JSONArray listApp = appUpdateInfoJson.getJSONArray("listApp");
                for (int i = 0; i < listApp.length(); ++i) {
                    JSONObject app = (JSONObject) listApp.opt(i);
                    String packageName = app.getString("packageName").trim();
                    // An app whose hdIcon is missing or JSON null gets no entry. Otherwise the URL
                    // is the top-level host followed by hdIcon.main, both trimmed.
                    if (!app.isNull("hdIcon")) {
                        JSONObject hdIcon = app.getJSONObject("hdIcon");
                        String iconUrl = appUpdateInfoJson.getString("host").trim() + hdIcon.getString("main").trim();
                        iconUrls.put(packageName, iconUrl);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("MiHomeLog-DownloadModIconsUrl", "the json format is not expected, the exception message is " + e.getMessage());
        } catch (IOException e) {
            Log.e("MiHomeLog-DownloadModIconsUrl", "doHttpPost failed: " + e.getMessage());
        }
        return iconUrls;
    }

    /**
     * Collects the package of every launchable activity and fetches all their URLs in one request.
     * It returns only packages that are not on the unwanted list and whose key changed. A package
     * with several launcher activities is listed more than once. When nothing is launchable, no
     * request is made and the map is empty.
     */
    public static HashMap<String, String> cacheLauncherIcons(Context context) {
        HashMap<String, String> iconUrls = new HashMap<String, String>();
        Intent filter = new Intent(Intent.ACTION_MAIN, null);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableApps = Utilities.queryLaunchableActivities(context,
                filter, 0, true);
        ArrayList<String> packageNames = new ArrayList<String>();
        for (ResolveInfo resolveInfo : launchableApps) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }
        if (!packageNames.isEmpty()) {
            HashMap<String, String> replaceIcons = fetchIconUrls(context, packageNames);
            // The unwanted list is loaded from assets when ModIconUtils reports it empty, before
            // any package is checked against it.
            if (ModIconUtils.isUnwantedListEmpty()) {
                ModIconUtils.loadUnwantedIcons(context.getResources().getAssets());
            }
            for (String packageName : packageNames) {
                if (!ModIconUtils.isUnwanted(packageName)) {
                    String iconUrl = replaceIcons.get(packageName);
                    if (iconUrl != null) {
                        // 9 is the length of "download/", so the version is the text after it;
                        // ".../download/abc" gives "abc". Its Base64 form becomes the key as
                        // package name, '#', encoded version and ".png".
                        String iconVersion = iconUrl.substring(iconUrl.indexOf("download/") + 9);
                        String encodediconVersion = new String(Base64Encoder.encode(NetworkUtils.getBytes(iconVersion)));
                        String iconKey = packageName + "#" + encodediconVersion + ".png";
                        if (ModIconUtils.isIconChanged(packageName, iconKey)) {
                            iconUrls.put(packageName, iconUrl);
                            ModIconUtils.replaceIcon(packageName, iconKey);
                        }
                    }
                }
            }
        }
        return iconUrls;
    }

    /**
     * Single-package form of cacheLauncherIcons without the unwanted-list check. It returns the
     * URL when the key changed and was recorded, and null when the server gave no URL or the key
     * is unchanged.
     */
    public static String cacheIcon(Context context, String packageName) {
        ArrayList<String> packageNames = new ArrayList<String>();
        packageNames.add(packageName);
        HashMap<String, String> replaceIcons = fetchIconUrls(context, packageNames);
        String iconUrl = replaceIcons.get(packageName);
        if (iconUrl != null) {
            // This key encodes the icon version, as cacheLauncherIcons does.
            String iconVersion = iconUrl.substring(iconUrl.indexOf("download/") + 9);
            String encodediconVersion = new String(Base64Encoder.encode(NetworkUtils.getBytes(iconVersion)));
            String iconKey = packageName + "#" + encodediconVersion + ".png";
            if (ModIconUtils.isIconChanged(packageName, iconKey)) {
                ModIconUtils.replaceIcon(packageName, iconKey);
                return iconUrl;
            }
        }
        return null;
    }
}
