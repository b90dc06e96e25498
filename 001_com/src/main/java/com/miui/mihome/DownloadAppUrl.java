/*
 * Resolves a package's store app ID and APK download link, and fetches and caches icon URLs for
 * packages whose icons sit in the SD card icon directory. Instance use is a chain: the constructor
 * builds appInfoUrl, fetchAppInfo turns it into downloadUrl, and fetchDownloadUrl turns that into
 * apkUrl, each step doing a blocking GET through httpGet. The static icon methods instead send one
 * signed POST with a comma-joined package list and download each returned icon under a file name
 * derived from its URL. buildCommonParams adds the same client, SDK, OS build and locale
 * parameters to both instance URLs.
 */
package com.miui.mihome;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.launcher2.Utilities;
import com.miui.home.util.CrashReporter;
import com.miui.home.util.DeviceUtils;
import com.miui.mihome.common.Base642;
import com.miui.mihome.common.network.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAppUrl {

	/**
	 * Log tag, also used by the static icon methods.
	 */
	private static final String TAG = "DownloadAppUrl";
	private String mPackageName;
	private String appInfoUrl;
	private String downloadUrl;

	private String appId;
	/**
	 * Only set when the download response reports fitness 0; otherwise it stays null.
	 */
	String apkUrl;
	String displayName;
	Dialog dialog = null;
	Context mContext;

	PathCallback listener;

	/**
	 * mContext must be assigned before appInfoUrl is built, because buildCommonParams reads it for
	 * the client ID.
	 */
	public DownloadAppUrl(Context context, String pName, PathCallback listener) {
		mContext = context;
		mPackageName = pName;
		this.listener = listener;
		appInfoUrl = "https://appstore.example/apm/app/package/"
				+ mPackageName + "?" + buildCommonParams();
	}

	/**
	 * 只保存Icon
	 * 
	 * @param context
	 * @return 保存的Icon :<PackageName, IconUrl>
	 */
	public static HashMap<String, String> cacheAppIcons(Context context) {
		// Only icons newly downloaded in this call are put here; packages already cached are
		// skipped and left out of the result.
		HashMap<String, String> cachedApps = new HashMap<String, String>();
		// 获取SdCard Icon目录下所有的icon
		ArrayList<String> packageNamesInSdCard = Utilities
				.listPngNames(DeviceUtils.getIconDir() + "/");
		// 通过网络获取SdCard中所有Icon的Url
		HashMap<String, String> iconUrls = queryIconUrls(context,
				packageNamesInSdCard);
		// 缓存Icon Url和下载Icon
		for (String packageName : packageNamesInSdCard) {
			if (IconCacheHelper.isIconCached(packageName)) {
				continue;
			} else {
				String url = iconUrls.get(packageName);
				if (url != null) {
					// The file name is the package name, "#", the Base642 encoding of the URL's
					// bytes, and ".png", so a different URL for the same package gives a different
					// file name.
					String fileName = packageName
							+ "#"
							+ new String(Base642.encode(NetworkUtils.getBytes(url)))
							+ ".png";
					// The cache entry is updated and the URL recorded only when the download
					// succeeds; a failed download leaves the package out of the result.
					if (IconCacheHelper.downloadIcon(packageName, fileName)) {
						cachedApps.put(packageName, url);
						IconCacheHelper.updateIcon(packageName, fileName);
					}
				}
			}
		}
		return cachedApps;
	}

	/**
	 * Only HTTP 200 maps to OK; every other status, including redirects and client errors, is
	 * logged and reported as SERVER_ERROR.
	 */
	private NetworkError toNetworkError(int status) {
		NetworkError result;

		if (status == HttpURLConnection.HTTP_OK) {
			result = NetworkError.OK;
		} else {
			Log.e("DownloadAppUrl", "Network Error : " + status);
			result = NetworkError.SERVER_ERROR;
		}
		return result;
	}

	/**
	 * TreeMap iterates keys in sorted order, so {la=en, co=US} becomes "co=US&la=en". Values are
	 * URL-encoded as UTF-8; keys are appended unencoded.
	 */
	private String buildQuery(TreeMap<String, String> params) {
		if (params.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String key : params.keySet()) {
			builder.append(key).append("=");

			try {
				String value = URLEncoder.encode(params.get(key), "UTF-8");
				builder.append(value);
			} catch (UnsupportedEncodingException e) {
				// will never happen
			}
			// Every pair ends with "&", and the final one is removed after the loop.
			builder.append("&");
		}
		// deleted the last "&"
		return builder.deleteCharAt(builder.length() - 1).toString();
	}

	public static HashMap<String, String> queryIconUrls(Context context,
			ArrayList<String> packageNamesInSdCard) {
		// 获取分辨率和Density
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Height comes first, so a 1080x1920 portrait screen sends "1920*1080".
		String resolution = metrics.heightPixels + "*" + metrics.widthPixels;
		String density = Integer.toString(metrics.densityDpi);
		HashMap<String, String> iconMaps = new HashMap<String, String>();
		// An empty list returns the empty map without any network request.
		if (packageNamesInSdCard.isEmpty()) {
			return iconMaps;
		}
		// 构造PackageNames:使用","分隔
		String packageNames = packageNamesInSdCard.get(0);
		// For example, ["a.b", "c.d"] is sent as "a.b,c.d".
		for (int i = 1; i < packageNamesInSdCard.size(); i++) {
			packageNames += "," + packageNamesInSdCard.get(i);
		}

		List<NameValuePair> nvps = new ArrayList<NameValuePair>(8);
		nvps.add(new BasicNameValuePair("packageName", packageNames));
		nvps.add(new BasicNameValuePair("resolution", resolution));
		nvps.add(new BasicNameValuePair("density", density));

		nvps.add(new BasicNameValuePair("clientId", NetworkUtils.getUuid(context)));
		int sdk = android.os.Build.VERSION.SDK_INT;
		nvps.add(new BasicNameValuePair("sdk", String.valueOf(sdk)));
		String os = android.os.Build.VERSION.INCREMENTAL;
		nvps.add(new BasicNameValuePair("os", os));
		String la = Locale.getDefault().getLanguage();
		nvps.add(new BasicNameValuePair("la", la));
		String co = Locale.getDefault().getCountry();
		nvps.add(new BasicNameValuePair("co", co));
		nvps.add(new BasicNameValuePair("clientType", "mihome"));

		// On an IO or JSON failure the map is returned as filled so far, so a parse error partway
		// through the list still yields the earlier entries.
		try {
			String jsonStr = NetworkUtils.postSigned(context, "https://appstore.example/apm/updateinfo", nvps);
			if (jsonStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					JSONArray jsonArray = jsonObject.getJSONArray("listApp");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						String pl = obj.getString("packageName").trim();
						// Apps without an hdIcon object get no entry, so callers see null for
						// them.
						if (obj.isNull("hdIcon"))
							continue;
						JSONObject obj2 = obj.getJSONObject("hdIcon");
						String path = obj2.getString("main").trim();
						// 图片地址由host和main拼接而成
						iconMaps.put(pl, jsonObject.getString("host").trim() + path);
					}
				} catch (JSONException e) {
					Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "doHttpPost failed: " + e.getMessage());
		}
		return iconMaps;
	}

	/**
	 * Returns the body as text, or null on any non-200 status or failure. Each line read is
	 * followed by "\r\n", so a non-empty body always ends with a line break.
	 */
	private String httpGet(String url) {
		URL remoteURL = null;
		try {
			remoteURL = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, " URL error :" + e);
		}

		HttpURLConnection httpConn = null;

		try {
			httpConn = (HttpURLConnection) remoteURL.openConnection();
			// Connecting may take up to 10 seconds; reading may take 10 seconds on Wi-Fi and 30
			// seconds otherwise.
			httpConn.setConnectTimeout(10 * 1000);
			if (CrashReporter.isWifiConnected(mContext))
				httpConn.setReadTimeout(10 * 1000);
			else
				httpConn.setReadTimeout(30 * 1000);
			httpConn.setRequestMethod("GET");
			httpConn.setDoOutput(false);

			httpConn.connect();

			if (toNetworkError(httpConn.getResponseCode()) != NetworkError.OK) {
				return null;
			}

			BufferedReader returnValueReader = null;
			StringBuilder temResult = null;
			try {
				returnValueReader = new BufferedReader(
						new InputStreamReader(httpConn.getInputStream(),
								"UTF-8"), 8192);

				temResult = new StringBuilder(8192);
				String line;
				while ((line = returnValueReader.readLine()) != null) {
					temResult.append(line).append("\r\n");
				}

			} catch (Exception readFileStreamEx) {
				Log.e(TAG,
						"Connection Exception for " + remoteURL.getHost()
								+ " : read file stream error "
								+ readFileStreamEx);
				return null;
			} finally {
				if (returnValueReader != null) {
					returnValueReader.close();
				}
			}
			return temResult.toString();
		} catch (IOException e) {
			Log.e(TAG,
					"Connection I/O Exception for " + remoteURL.getHost()
							+ " :" + e);
		} catch (Exception e) {
			Log.e(TAG,
					"Connection Exception for " + remoteURL.getHost() + " :"
							+ e);
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Produces, for example, "clientId=…&co=US&la=en&os=…&sdk=…", with keys in sorted order.
	 */
	private String buildCommonParams() {
		TreeMap<String, String> params = new TreeMap<String, String>();

		params.put("clientId", NetworkUtils.getUuid(mContext));
		int sdk = android.os.Build.VERSION.SDK_INT;
		params.put("sdk", String.valueOf(sdk));
		String os = android.os.Build.VERSION.INCREMENTAL;
		params.put("os", os);
		// Locale.getDefault()获取的是手机的设置语言
		String la = Locale.getDefault().getLanguage();
		params.put("la", la);
		String co = Locale.getDefault().getCountry();
		params.put("co", co);
		return buildQuery(params);
	}

	/**
	 * Blocking network call. Sets displayName and appId, and sets downloadUrl only when the
	 * response has a non-empty "app.id". A missing field throws JSONException, which is logged and
	 * leaves downloadUrl unset.
	 */
	final void fetchAppInfo() {

		if (TextUtils.isEmpty(appInfoUrl)) {
			return;
		}
		String jsonStr = httpGet(appInfoUrl);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				jsonObject = jsonObject.getJSONObject("app");
				appId = jsonObject.getString("id").trim();
				displayName = jsonObject.getString("displayName").trim();

				if (TextUtils.isEmpty(appId)) {
					return;
				}
				downloadUrl = "https://appstore.example/apm/download/" + appId
						+ "?" + buildCommonParams();

			} catch (JSONException e) {
				Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
			}
		}
	}

	/**
	 * Does nothing unless fetchAppInfo has already set downloadUrl, so the two calls must run in
	 * that order.
	 */
	final void fetchDownloadUrl() {
		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		String jsonStr = httpGet(downloadUrl);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// optInt returns 0 when "fitness" is absent, so a response without the field also
				// produces apkUrl.
				int fitness = jsonObject.optInt("fitness");
				// 如果匹配度为0，则可以直接使用
				if (fitness == 0) {
					apkUrl = "https://file.appstore.example/mfc/download/"
							+ jsonObject.optString("apk").trim();
				}
			} catch (JSONException e) {
				Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
			}
		}

	}

	/**
	 * Runs the same query and download as cacheAppIcons for one package, without checking whether
	 * its icon is already cached. Returns the icon URL only if the download succeeded, otherwise
	 * null.
	 */
	public static String loadIconUrl(Context context, String packageName) {
		ArrayList<String> packageNames = new ArrayList<String>();
		packageNames.add(packageName);
		@SuppressWarnings("unchecked")
		HashMap<String, String> urlMap = DownloadAppUrl.queryIconUrls(context, packageNames);
		String url = urlMap.get(packageName);
		if (url != null) {
			String fileName = packageName
					+ "#"
					+ new String(Base642.encode(NetworkUtils.getBytes(url)))
					+ ".png";
			if (IconCacheHelper.downloadIcon(packageName, fileName)) {
				IconCacheHelper.updateIcon(packageName, fileName);
				return url;
			}
		}
		return null;
	}

	public void startAsyncLoad() {
		AppInfoLoadTask task = new AppInfoLoadTask(this);
		task.execute();
		return;
	}

	public enum NetworkError {
		OK,
		URL_ERROR,
		NETWORK_ERROR,
		AUTH_ERROR,
		CLIENT_ERROR,
		SERVER_ERROR,
		RESULT_ERROR,
		UNKNOWN_ERROR
	}
}
