/*
 * Looks up high-definition icon URLs for package names from a market service and saves the icons
 * into IconCache. fetchModIconUrls posts device details along with a comma-joined package list,
 * then maps each returned package to the host plus its icon path. downloadModIcons does this for
 * every package directory under the mod icon directory, and downloadModIcon does it for a single
 * package. Both then prepare and commit one cache file for each URL found.
 */
package com.miui.mihome;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.launcher2.IconCache;
import com.android.launcher2.Utilities;
import com.miui.home.config.StorageUtils;
import com.miui.mihome.common.CodecUtils;
import com.miui.mihome.common.http.HttpUtils;
import com.xiaomi.common.library.device.UuidHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModIconHelper {
	public static HashMap fetchModIconUrls(Context context, ArrayList listApp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Height comes first; for example, heightPixels 1920 and widthPixels 1080 give
		// "1920*1080".
		String resolution = metrics.heightPixels + "*" + metrics.widthPixels;
		String density = Integer.toString(metrics.densityDpi);
		HashMap map = new HashMap();
		// The list must not be empty, because get(0) is read unconditionally; for example, [a, b,
		// c] is joined to "a,b,c".
		String packageName = (String) listApp.get(0);
		for (int i = 1; i < listApp.size(); i++) {
			packageName = packageName + "," + (String) listApp.get(i);
		}
		
		List params = new ArrayList(8);
		params.add(new BasicNameValuePair("packageName", packageName));
		params.add(new BasicNameValuePair("resolution", resolution));
		params.add(new BasicNameValuePair("density", density));
		params.add(new BasicNameValuePair("clientId", UuidHelper.getGuid(context)));
		params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
		params.add(new BasicNameValuePair("os", Build.VERSION.INCREMENTAL));
		params.add(new BasicNameValuePair("la", Locale.getDefault().getLanguage()));
		params.add(new BasicNameValuePair("co", Locale.getDefault().getCountry()));
		params.add(new BasicNameValuePair("clientType", "mihome"));
		
		try {
			String value = HttpUtils.doHttpPost(context, "http://market.example/apm/updateinfo", params);
			// A null response leaves the map empty.
			if (value != null) {
				try {
					JSONObject response = new JSONObject(value);
					JSONArray infos = response.getJSONArray("listApp");
					for (int i = 0; i < infos.length(); i++) {
						JSONObject info = (JSONObject) infos.opt(i);
						packageName = info.getString("packageName").trim();
						// Entries without hdIcon are skipped. The host comes from the top-level
						// response and is joined directly to the icon's main path.
						if (!info.isNull("hdIcon")) {
							JSONObject hdIcon = info.getJSONObject("hdIcon");
							String hdIconUrl = hdIcon.getString("main").trim();
							String host = response.getString("host").trim();
							map.put(packageName, host + hdIconUrl);
						}
					}
				} catch (JSONException e) {
					Log.e("DownloadModIconsUrl",
							"the json format is not expected, the exception message is " + e.getMessage());
				}
			}
		} catch (IOException e) {
			// A failed post returns an empty map.
			Log.e("DownloadModIconsUrl","doHttpPost failed: " + e.getMessage());
		}
		return map;
	}
	
    public static HashMap downloadModIcons(Context context) {
        HashMap packageIconUrlMap = new HashMap();
        String modIconRootDir = StorageUtils.getModIconDir()
                + "/";
        // Each subdirectory name under the mod icon directory is treated as a package name.
        ArrayList modIconDirList = Utilities.listDirNames(modIconRootDir);
        if (!modIconDirList.isEmpty()) {
            // get all modIconUrls related to the cached icons
            HashMap iconUrlMap;
            iconUrlMap = fetchModIconUrls(context, modIconDirList);
            // The cache is initialized from assets before any isCached call.
            if (!IconCache.isCacheReady()) {
                IconCache.initCache(context.getResources().getAssets());
            }
            for (String packageName : (ArrayList<String>) modIconDirList) {
                // Packages already cached, or with no URL in the response, are skipped.
                if (!IconCache.isCached(packageName)) {
                    String iconUrl = (String) iconUrlMap.get(packageName);
                    if (iconUrl != null) {
                        // The cache file name is the package name, "#", the CodecUtils.transform
                        // output of the bytes HttpUtils.getBytes returns for the URL, and ".png".
                        String nameToCreate = packageName + "#" +
                                new String(CodecUtils.transform(HttpUtils.getBytes(iconUrl))) + ".png";
                        // A package goes into the result only when prepareCacheFile succeeds, and
                        // the file is then committed.
                        if (IconCache.prepareCacheFile(packageName, nameToCreate)) {
                            packageIconUrlMap.put(packageName, iconUrl);
                            IconCache.commitCacheFile(packageName, nameToCreate);
                        }
                    }
                }
            }
        }
        return packageIconUrlMap;
    }
    
    public static String downloadModIcon(Context context, String packageName) {
        ArrayList packageList = new ArrayList();
        packageList.add(packageName);
        // we just need to download the mod icon for this package
        HashMap iconUrlMap = fetchModIconUrls(context, packageList);
        String iconUrl = (String) iconUrlMap.get(packageName);
        if (iconUrl != null) {
            String nameToCreate = packageName + "#" +
                    new String(CodecUtils.transform(HttpUtils.getBytes(iconUrl))) + ".png";
            if (IconCache.prepareCacheFile(packageName, nameToCreate)) {
                IconCache.commitCacheFile(packageName, nameToCreate);
                return iconUrl;
            }
        }
        // Returns null when the service gave no URL or the cache file could not be prepared.
        return null;
    }

}
