/*
 * Looks up high-resolution icon URLs for installed packages from a market web service and swaps in
 * the matching icon files. fetchIconUrls posts the package list with display, device and locale
 * details, and parses the reply into a map from package name to URL. downloadMissingIcons does
 * this for the launcher apps that LauncherUtils.queryIntentActivitiesExcludingSelf returns, and
 * downloadIcon does it for one package. Both build the icon file name from the URL the same way,
 * and call ModIconsUtils.replaceModIcon only when checkModIconFile accepts that name. The highest
 * density seen is kept in AppPreferenceStore, so later requests never ask for a lower one.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.android.launcher2.ModIconsUtils;
import com.android.launcher2.ScreenLayoutConfig;
import com.android.launcher2.LauncherUtils;
import com.miui.log.Logger;
import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome.common.Base64Codec;
import com.miui.mihome.common.net.ActiveTracker;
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

public class MarketIconHelper {

    /**
     * Precondition: packages must hold at least one entry, because the first element is read
     * without a size check. Returns an empty map when the post throws IOException or returns null.
     * A JSONException part way through keeps the entries already added.
     */
    public static HashMap fetchIconUrls(Context context, ArrayList packages) {

        DisplayMetrics dM = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1920 by 1080 portrait screen gives "1920*1080".
        String resolution = "" + dM.heightPixels + "*" + dM.widthPixels;
        int densityDpi = ScreenLayoutConfig.getDensityDpi();
        int maxDensity = AppPreferenceStore.getMaxDensityForModIcons(context);
        // Density only goes up. With 480 stored and 320 current, 480 is sent. With 560 current,
        // 560 is both sent and stored.
        if (densityDpi < maxDensity) {
            densityDpi = maxDensity;
        } else {
            AppPreferenceStore.setMaxDensityForModIcons(context, densityDpi);
        }
        // The value sent is the bucket that ModIconsUtils maps the dpi to, as a decimal string.
        String density = Integer.toString(ModIconsUtils.getDensityBucket(densityDpi));

        HashMap packageIconUrlMap = new HashMap<String, String>();

        // Joins the package names with commas, so [a, b] becomes "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(packages.get(0));
        for (int i = 1; i < packages.size(); i++) {
            stringBuilder.append(",").append(packages.get(i));
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>(8);
        params.add(new BasicNameValuePair("packageName", stringBuilder.toString()));
        params.add(new BasicNameValuePair("resolution", resolution));
        params.add(new BasicNameValuePair("density", density));
        params.add(new BasicNameValuePair("clientId", UuidHelper.getGuid(context)));
        params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("os", Build.VERSION.INCREMENTAL));
        params.add(new BasicNameValuePair("la", Locale.getDefault().getLanguage()));
        params.add(new BasicNameValuePair("co", Locale.getDefault().getCountry()));
        params.add(new BasicNameValuePair("clientType", "mihome"));
        try {
            String res = ActiveTracker.httpPost(context, "http://market.appstore.example/apm/updateinfo",
                    params);
            if (null != res) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(res);
                    // The reply must contain a "listApp" array. Entries whose "hdIcon" is missing
                    // or JSON null add nothing to the map.
                    JSONArray jsonArray = jsonObject.getJSONArray("listApp");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.opt(i);
                        String packageName = obj.getString("packageName").trim();
                        if(!obj.isNull("hdIcon")) {
                            JSONObject hdObj = obj.getJSONObject("hdIcon");
                            // The full URL is the top-level "host" string followed by the entry's
                            // "hdIcon.main" path, with both trimmed.
                            String host = jsonObject.getString("host").trim();
                            String path = hdObj.getString("main").trim();
                            packageIconUrlMap.put(packageName, host + path);
                        }
                    }
                } catch (JSONException e) {
                    Logger.warn("DownloadModIconsUrl", "the json format is not expected, the exception message is "
                            + e.getMessage());
                }
            }
        } catch (IOException e) {
            Logger.warn("DownloadModIconsUrl", "doHttpPost failed: " + e.getMessage());
        }

        return packageIconUrlMap;
    }

    /**
     * Returns only the packages whose URL was found and whose file passed checkModIconFile. If no
     * launcher apps are found, it returns an empty map without sending any request.
     */
    public static HashMap downloadMissingIcons(Context context) {
        HashMap<String, String> urlMap = new HashMap<String, String>();

        Intent mainReceiver = new Intent(Intent.ACTION_MAIN, null);
        mainReceiver.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities matching MAIN with LAUNCHER are returned. A package is added once for
        // each such activity, so it can appear more than once.
        List apps = LauncherUtils.queryIntentActivitiesExcludingSelf(context, mainReceiver, 0, true);

        ArrayList packages = new ArrayList();
        for (Object app : apps) {
            packages.add(((ResolveInfo)app).activityInfo.packageName);
        }

        // This guard is needed because fetchIconUrls reads the first element unconditionally.
        if (packages.isEmpty()) {
            return urlMap;
        }

        HashMap packageIconUrlMap = fetchIconUrls(context, packages);

        for (Object o : packages) {
            String packageName = (String)o;
            String url = (String)packageIconUrlMap.get(packageName);
            if (url != null) {
                // The file name is the package, "#", the Base64 of the URL part after "download/",
                // then ".png". For package p and a URL ending in download/x/y, it is "p#" +
                // Base64("x/y") + ".png".
                String iconName = packageName + "#";
                String downloadPath = url.substring(url.indexOf("download/") + "download/".length());
                String base64name = new String(Base64Codec.encode(ActiveTracker.getBytes(downloadPath)));
                iconName = iconName + base64name + ".png";
                // Only when the file check passes is the URL reported and the icon replaced.
                if (ModIconsUtils.checkModIconFile(packageName, iconName)) {
                    urlMap.put(packageName, url);
                    ModIconsUtils.replaceModIcon(packageName, iconName);
                }
            }
        }
        return urlMap;
    }

    /**
     * Handles a single package the same way downloadMissingIcons handles many. Returns the URL
     * when the icon file was accepted and replaced, otherwise null, including when the lookup
     * found nothing.
     */
    public static String downloadIcon(Context context, String packageName) {
        ArrayList packages = new ArrayList();
        packages.add(packageName);

        String url;

        HashMap<String, String> packageIconUrlMap = fetchIconUrls(context, packages);
        url = packageIconUrlMap.get(packageName);
        if (url != null) {
            String iconName = packageName + "#";
            // As in downloadMissingIcons, only the part after "download/" is encoded.
            String downloadPath = url.substring(url.indexOf("download/") + "download/".length());
            String base64Name = new String(Base64Codec.encode(ActiveTracker.getBytes(downloadPath)));
            iconName = iconName + base64Name + ".png";
            if (ModIconsUtils.checkModIconFile(packageName, iconName)) {
                ModIconsUtils.replaceModIcon(packageName, iconName);
                return url;
            }
        }
        return null;
    }
}
