/*
 * Sends usage records to a tracking endpoint and provides signed HTTP GET and POST helpers.
 * reportDailyActive starts an ActiveRecordTask thread unless the stored last-report time falls on
 * today's date. That task calls sendActiveRecord and then updates the stored time and retryCount.
 * sendActiveRecord and postRecord both build a JSON string and Base64-encode its UTF-8 bytes. They
 * send it through httpPost, which adds an s parameter computed by signParams over the name-sorted
 * pairs. The record methods start a new thread for each call.
 */
package com.miui.mihome.common.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.launcher2.LauncherUtils;
import com.miui.log.Logger;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.DeviceFeatures;
import com.miui.home.util.StoragePaths;
import com.miui.mihome.common.Base64Codec;
import com.miui.mihome.common.HttpFileUploader;
import com.miui.mihome.common.StringUtils;
import com.xiaomi.common.library.device.UuidHelper;
import com.xiaomi.common.library.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.task.StorageEnvironment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActiveTracker {

	/**
	 * Count of daily-active reports that failed since the last success. ActiveRecordTask sets it
	 * to 0 on success and increments it on failure, and sendActiveRecord sends its current value
	 * as retry_count.
	 */
	public static int retryCount = 0;

	/**
	 * Compares the year, month and day of month of the stored last-report time with the current
	 * local time. A stored value of 0 or less counts as never reported. Example: a record from
	 * earlier today skips sending, while a record from yesterday starts a new thread.
	 */
	public static void reportDailyActive (Context context) {
		long lastRecord = AppPreferenceStore.getLauncherActiveRecord(context);
		boolean isTodayActive = false;
		if (lastRecord > 0) {
			Time lastRecordTime = new Time();
			lastRecordTime.set(lastRecord);
			Time curRecordTime = new Time();
			curRecordTime.setToNow();
			isTodayActive = (lastRecordTime.year == curRecordTime.year)
					&& (lastRecordTime.month == curRecordTime.month)
					&& (lastRecordTime.monthDay == curRecordTime.monthDay);
		}

		if (!isTodayActive) {
			Thread t = new Thread(new ActiveRecordTask(context));
			t.start();
		}
	}

	/**
	 * Returns true only when httpPost returns a non-empty string. Every exception is caught and
	 * printed and leaves the result false. When no network is active, httpPost returns an empty
	 * string, which also counts as a failure.
	 */
	public static boolean sendActiveRecord(Context context){
		boolean isReportSuccessful = false;
        try{
            boolean isMiuiPlatform = isThemeManagerInstalled(context);
            boolean isPreferredHome = LockHomeKeyActivity.isLauncherPreferredHome(context);

            int avitveNetworkType = HttpFileUploader.getActiveNetworkType(context);

			// Describes a launcher home screen, so the query below finds every activity that can
			// serve as home.
			Intent home = new Intent("android.intent.action.MAIN", null);
			home.addCategory("android.intent.category.HOME");
			home.addCategory("android.intent.category.DEFAULT");

			List<ResolveInfo> appList = LauncherUtils.queryIntentActivitiesExcludingSelf(context, home, 0, true);
			StringBuffer otherLauncher = new StringBuffer();
			// Joins the package names of the other home activities into a comma-separated list,
			// skipping empty names and one named package. Example: matches a and b give "a,b".
			for (ResolveInfo ri : appList) {
				if (TextUtils.isEmpty(ri.activityInfo.packageName)) {
					// contine
				} else if ("com.lbe.security".equals(ri.activityInfo.packageName)) {
					// continue
				} else {
					if (otherLauncher.length() == 0) {
						otherLauncher.append(ri.activityInfo.packageName);
					} else {
						otherLauncher.append("," + ri.activityInfo.packageName);
					}
				}
			}

			// Every value in the payload is a quoted string, including the 0/1 flags and the
			// counters. totalMemory is getTotalMemory divided by 1024 with M appended, and
			// resolution is width x height.
			String valueToMIUI = "{\"imei\":\"" + getImei(context)
                    + "\",\"device\":\"" + getDeviceModel()
                    + "\",\"platform\":\"" + Build.VERSION.RELEASE
                    + "\",\"isPreferredHome\":\"" + (isPreferredHome ? 1 : 0)
                    + "\",\"activeNetworkType\":\"" + avitveNetworkType
                    + "\",\"miuiflag\":\"" + (isMiuiPlatform ? 1 : 0)
					+ "\",\"uuid\":\"" + UuidHelper.getGuid(context)
					+ "\",\"value\":\"" + "a_miapp_" + "YOUR_APP_ID" + "-" + getChannelId(context) +
							     "-" + DeviceFeatures.getAppVersion(context) + "-x2"
					+ "\",\"retry_count\":\"" + retryCount + "\",\"otherLauncher\":\"" + otherLauncher.toString()
					+ "\",\"totalMemory\":\"" + (StorageEnvironment.getTotalMemory() / 1024L) + "M"
					+ "\",\"resolution\":\"" + DeviceUtils.getScreenWidth() + "x" + DeviceUtils.getScreenHeight()
                    + "\"}";

            Logger.debug("common.network", "http post to " + " valueToMIUI=" + valueToMIUI);
			List<NameValuePair> records = new ArrayList<NameValuePair>();
			records.add(new BasicNameValuePair("t", "miui_mihome"));
            // The payload goes out as the Base64 form of its UTF-8 bytes under key value, next to
            // a fixed t key. Both pairs also go into the signature that httpPost computes.
            records.add(new BasicNameValuePair("value", new String(Base64Codec.encode(getBytes(valueToMIUI)))));
			String result = httpPost(context, "http://tracking.example/tracks", records);
			Logger.debug("common.network", "miui active record result is: " + result);
			if (!StringUtils.isEmpty(result)) {
				isReportSuccessful = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
        return isReportSuccessful;
    }

    /**
     * Returns Build.MODEL, except that a model of exactly "." is replaced by Build.DEVICE followed
     * by a dot.
     */
    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        if (".".equals(Build.MODEL)) {
            deviceModel = Build.DEVICE + ".";
        }
        return deviceModel;
    }

    /**
     * Starts a new thread that posts one preset-app record. The caller gets no result and sees no
     * error.
     */
    public static void recordPresetApp(Context context, String packageId, String type) {
        Thread t = new Thread(new PresetAppRecordTask(context, packageId, type));
        t.start();
    }

    /**
     * Same as recordPresetApp, but the record is tagged as a recommended app.
     */
    public static void recordRecommendApp(Context context, String packageId, String type) {
        Thread t = new Thread(new RecommendAppRecordTask(context, packageId, type));
        t.start();
    }

    /**
     * The uri is passed where the task expects a package name, so postRecord sends it as
     * package_name.
     */
    public static void recordRecommendUri(Context context, String uri, String type) {
        Thread t = new Thread(new RecommendUriRecordTask(context, uri, type));
        t.start();
    }

    /**
     * Posts one record tagged with logType, the package name and the operation type. The response
     * is only logged, and every exception is caught and printed, so callers cannot tell whether
     * the post succeeded.
     */
    public static void postRecord(Context context, String packageName, String logType, String type){
        try{
            int avitveNetworkType = HttpFileUploader.getActiveNetworkType(context);

            String valueToMIUI = "{\"log_type\":\"" + logType
                    + "\",\"imei\":\"" + getImei(context)
                    + "\",\"device\":\"" + getDeviceModel()
                    + "\",\"platform\":\"" + Build.VERSION.RELEASE
                    + "\",\"activeNetworkType\":\"" + avitveNetworkType
                    + "\",\"uuid\":\"" + UuidHelper.getGuid(context)
                    + "\",\"value\":\"" + "a_miapp_" + "YOUR_APP_ID" + "-" + getChannelId(context) +
                            "-" + DeviceFeatures.getAppVersion(context) + "-x2"
                    + "\",\"package_name\":\"" + packageName
                    + "\",\"operation_type\":\"" + type
                    + "\"}";

            Logger.debug("common.network", "http post to " + " valueToMIUI=" + valueToMIUI);
            List<NameValuePair> records = new ArrayList<NameValuePair>();
            records.add(new BasicNameValuePair("t", "miui_mihome"));
            records.add(new BasicNameValuePair("value", new String(Base64Codec.encode(getBytes(valueToMIUI)))));
            String result = httpPost(context, "http://tracking.example/tracks", records);
            Logger.debug("common.network", "preset/recommend app opertion \""
                    + type + "\" record result is: " + result);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The result is sent as miuiflag in the daily-active record.
     */
    public static boolean isThemeManagerInstalled(Context context){
        return hasPackage(context.getPackageManager(), "com.android.thememanager");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the assignment means the package exists.
     */
    private static boolean hasPackage(PackageManager pm, String packageName) {
        boolean hasPackage = false;
        try {
            pm.getPackageInfo(packageName, 0);
            hasPackage = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasPackage;
    }

    /**
     * Returns an empty string without connecting when no network is active, null when url is
     * empty, and otherwise the doPost response. signParams runs first and sorts the caller's list
     * in place by name, so the pairs reach doPost in name order. The signature is appended to the
     * URL as the s query parameter.
     */
    public static String httpPost(Context context, String url, List pairs) throws IOException {
        if (!isNetworkAvailable(context)) {
            // Logs a warning that there is no network and skips the connection.
            Logger.warn("common.network", "没有网络，不进行http连接");
            return "";
        }
		String result = null;
        IOException exception = null;
        String paramsString = signParams(pairs);
        if (!TextUtils.isEmpty(url)) {
            try {
				StringBuilder sb = new StringBuilder();
				sb.append(url);
				sb.append("?s=").append(paramsString);
                result = HttpFileUploader.doPost(context,
						sb.toString(),
                        pairs,
                        null,
                        "mihome_android",
                        null);
                Logger.debug("common.network", "http post to " + " params=" + pairs + " result=" + result);
            } catch (IOException e) {
                exception = e;
                Logger.error("common.network", "error to call url:" + url
                        + " error:" + e.getMessage(), e);
            }
        }
        // An IOException is logged first and then thrown again unchanged through rethrow. The
        // throw keyword here never completes on its own because rethrow always throws.
        if (null != exception) {
            throw rethrow(exception);
        }
        return result;
    }

	/**
	 * Works like httpPost but uses GET. With null or empty pairs it fetches the uri unchanged and
	 * unsigned. Otherwise each pair becomes a query parameter, s carries the signature, and doGet
	 * is used.
	 */
	public static String httpGet (Uri uri, List pairs, Context context) throws IOException {
		if (!isNetworkAvailable(context)) {
			Logger.warn("common.network", "没有网络，不进行http连接");
			return "";
		}
		IOException exception = null;
		// signParams is skipped for a null list. For a non-null empty list it still runs and
		// sorts, but its result is not used.
		String paramsString = pairs != null ? signParams(pairs) : null;
		String curUrl;
		String result = null;
		curUrl = uri.toString();

		if (!TextUtils.isEmpty(curUrl)) {
			try {
				if (pairs == null || pairs.size() == 0) {
					result = HttpFileUploader.doSimpleGet(context,
							new URL(curUrl));
				} else {
					Uri.Builder builder = uri.buildUpon();
					for (Object oneNamValuePair : pairs) {
						builder.appendQueryParameter(((NameValuePair)oneNamValuePair).getName(), ((NameValuePair)oneNamValuePair).getValue());
					}
					builder.appendQueryParameter("s", paramsString);
					curUrl = builder.build().toString();
					result = HttpFileUploader.doGet(context,
                            new URL(curUrl),
                            true,
                            "mihome_android",
                            "UTF-8",
                            null);
				}
				Logger.debug("common.network", "http get from " + " params=" + pairs + " result=" + result);
			} catch (IOException e) {
				exception = e;
				Logger.error("common.network", "error to call url:" + curUrl
						+ " error:" + e.getMessage(), e);
			}
		}
		if (null != exception) {
			throw rethrow(exception);
		}
		return result;
	}

	/**
	 * Sorts the list in place by name and joins the pairs as name=value with &. It then appends &
	 * and two fixed key parts joined by -, Base64-encodes the UTF-8 bytes and returns the MD5 of
	 * that text. Example: pairs b=2 and a=1 become a=1&b=2& followed by the key parts. Values are
	 * not URL-encoded here.
	 */
	public static String signParams (List pairs) {
		Collections.sort(pairs, new NameValuePairComparator());
		StringBuilder builder = new StringBuilder();
		boolean isFirst = true;
		for (Object p : pairs) {
			if (!isFirst) {
				builder.append("&");
			} else {
				isFirst = false;
			}
			builder.append(((NameValuePair) p).getName())
					.append("=")
					.append(((NameValuePair) p).getValue());
		}
		builder.append("&").append("SIGN_KEY_PART0");
		builder.append("-");
		builder.append("SIGN_KEY_PART1");

		String base64String = new String(Base64Codec.encode(getBytes(builder.toString())));
		return md5(base64String);
	}

	/**
	 * Same as httpGet except that no s signature parameter is added, even when pairs are present.
	 */
	public static String httpGetQuiet (Uri uri, List pairs, Context context) throws IOException {
		if (!isNetworkAvailable(context)) {
			Logger.warn("common.network", "没有网络，不进行http连接");
			return "";
		}
		IOException exception = null;
		String curUrl;
		String result = null;
		curUrl = uri.toString();

		if (!TextUtils.isEmpty(curUrl)) {
			try {
				if (pairs == null || pairs.size() == 0) {
					result = HttpFileUploader.doSimpleGet(context,
							new URL(curUrl));
				} else {
					Uri.Builder builder = uri.buildUpon();
					for (Object oneNamValuePair : pairs) {
						builder.appendQueryParameter(((NameValuePair)oneNamValuePair).getName(), ((NameValuePair)oneNamValuePair).getValue());
					}
					curUrl = builder.build().toString();
					result = HttpFileUploader.doGet(context,
							new URL(curUrl),
							true,
							"mihome_android",
							"UTF-8",
							null);
				}
				Logger.debug("common.network", "curUrl = " + curUrl);
				Logger.debug("common.network", "http get from " + " params=" + pairs + " result=" + result);
				Logger.debug("common.network", "url = " + curUrl);
			} catch (IOException e) {
				exception = e;
				Logger.error("common.network", "error to call url:" + curUrl
						+ " error:" + e.getMessage(), e);
			}
		}
		if (null != exception) {
			throw rethrow(exception);
		}
		return result;
	}

    /**
     * Any non-negative value from getActiveNetworkType counts as a connection, and a negative
     * value means none.
     */
    public static boolean isNetworkAvailable(Context context) {
    	int type = HttpFileUploader.getActiveNetworkType(context);
    	if(type >= 0) {
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     * Falls back to the platform default charset only if UTF-8 is reported as unsupported.
     */
    public static byte[] getBytes(String str) {
        byte[] b = null;
        try {
            b = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = str.getBytes();
        }
        return b;
    }

    /**
     * Formats the digest as a positive BigInteger in uppercase hex, zero-padded to 32 characters
     * so leading zero bytes are kept. A missing MD5 algorithm becomes a RuntimeException.
     */
    public static String md5(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(getBytes(input));
			return String.format("%1$032X", new BigInteger(1, md.digest()));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Returns the telephony device id, replaced by "" whenever StringUtils.isEmpty reports it
     * empty.
     */
    public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (StringUtils.isEmpty(imei)) {
			imei = "";
		}
		return  imei;
	}

    /**
     * Uses the channel id cached in preferences. If that is empty, it reads the channelId asset,
     * joins all its lines without separators, and caches the result. Read errors are ignored, so
     * whatever was read is cached even if it is empty.
     */
    public static String getChannelId(Context context) {
		String id = AppPreferenceStore.getChannelId(context);
		if (StringUtils.isEmpty(id)) {
			AssetManager assets = context.getAssets();
			StringBuffer sb = new StringBuffer();
			InputStream in = null;
			try {
				in = assets.open("channelId");
				if (in != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in), 1024);
					String line = reader.readLine();
					while (line != null) {
						sb.append(line);
						line = reader.readLine();
					}
				}
			} catch (Exception e) {

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			id = sb.toString();
			AppPreferenceStore.setChannelId(context, id);
		}
		return id;
	}

	/**
	 * Starts a ChannelIdWriter thread only when StoragePaths reports external storage ready, and
	 * otherwise does nothing.
	 */
	public static void saveChannelIdIfNeeded(Context context) {
		if (StoragePaths.isExternalStorageReady()) {
			Thread t = new Thread(new ChannelIdWriter(context));
			t.start();
		}
	}

	// Throws a checked exception from a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the exception object is thrown as is, whatever its checked
		// type. The RuntimeException return type exists only so callers can write throw
		// rethrow(...).
		throw (T) thrown;
	}

}
