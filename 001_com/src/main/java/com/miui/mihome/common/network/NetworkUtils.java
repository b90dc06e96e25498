/*
 * Sends launcher usage records to remote endpoints: once-a-day temporary and MIUI activation
 * reports, and per-app operation reports for preset and recommended apps. The public report
 * methods hand work to small Runnable tasks on new threads. Those tasks call back into the send
 * methods here, which gather device facts (IMEI, model, OS release, network type, channel id,
 * version name), build a JSON-shaped string and post it through postSignedRequest. Signed requests
 * carry an s parameter made by buildSignature from the sorted parameters plus a salt, passed
 * through Base64 and then MD5. Daily gating relies on timestamps that UserPreferenceManager saves
 * after a successful send.
 */
package com.miui.mihome.common.network;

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
import android.util.Log;

import com.android.launcher2.LauncherUtils;
import com.android.thememanager.ThemeConstants;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.mihome.common.Base64Encoder;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome.common.StringUtils;
import com.xiaomi.common.library.device.UuidHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetworkUtils {

    /**
     * Skips the report when the stored time falls on today's local calendar date; a stored value
     * of 0 or less counts as never reported. The timestamp is written only by TempActiveTask after
     * a non-empty response, so a failed send lets the next call try again the same day.
     */
    public static void reportTempActiveOnce(Context context) {
        boolean everReported = false;
        long lastRecordTime = UserPreferenceManager.getLauncherActiveRecord(context);
        if (lastRecordTime > 0) {
            Time lastRecordTimeObj = new Time();
            lastRecordTimeObj.set(lastRecordTime);

            Time curTimeObj = new Time();
            curTimeObj.setToNow();
            // Compares dates, not elapsed time, so a report at 23:59 does not block another at
            // 00:01 the next day.
            if (lastRecordTimeObj.year == curTimeObj.year &&
                    lastRecordTimeObj.month == curTimeObj.month &&
                    lastRecordTimeObj.monthDay == curTimeObj.monthDay) {
                everReported = true;
            }
        }
        if (!everReported) {
            new Thread(new TempActiveTask(context)).start();
        }
    }

    /**
     * Same daily gate as reportTempActiveOnce, but it uses the separate MIUI timestamp and starts
     * MiuiActiveRetryTask, which also updates retryCount.
     */
    public static void reportMiuiActiveOnce(Context context) {
        long lastRecordTime = UserPreferenceManager.getLauncherActiveRecordMiui(context);
        boolean todayReported = false;
        if (lastRecordTime > 0) {
            Time lastRecordDate = new Time();
            lastRecordDate.set(lastRecordTime);

            Time curDate = new Time();
            curDate.setToNow();
            if (lastRecordDate.year == curDate.year && lastRecordDate.month == curDate.month
                    && lastRecordDate.monthDay == curDate.monthDay) {
                todayReported = true;
            }
        }
        if (!todayReported) {
            new Thread(new MiuiActiveRetryTask(context)).start();
        }
    }

    /**
     * Counts failed MIUI sends since the last success and is reported as retry_count. It lives
     * only in memory, so it starts at 0 in each process, and it is written from background
     * threads.
     */
    public static int retryCount = 0;

    /**
     * Returns true only when postSignedRequest gives back a non-empty response. No network yields
     * "" and therefore false, and any exception is printed and also yields false.
     */
    public static boolean sendTempActiveRecord(Context context) {
        boolean res = false;
        try {
            int isThemeManagerInstalled = isThemeManagerInstalled(context) ? 1 : 0;
            int isLauncherPreferredHome = LockHomeKeyActivity.isLauncherPreferredHome(context) ? 1 : 0;
            int activeType = HttpUtils.getNetworkType(context);
            List<NameValuePair> nvs = new ArrayList<NameValuePair>();
            // The flags are sent as the strings "1" or "0", and the values are joined by plain
            // concatenation into one "addition" parameter.
            nvs.add(new BasicNameValuePair("addition", "{\"flag\":\"temp\",\"imei\":\""
                    + getImei(context) + "\",\"device\":\"" + Build.MODEL + "\",\"platform\":\""
                    + Build.VERSION.RELEASE + "\",\"isPreferredHome\":\"" + isLauncherPreferredHome + "\",\"activeNetworkType\":\"" + activeType + "\",\"miuiflag\":\"" + isThemeManagerInstalled
                    + "\"}"));
            nvs.add(new BasicNameValuePair("t", "miapp_active_YOUR_APP_ID"));
            nvs.add(new BasicNameValuePair("uuid", UuidHelper.getGuid(context)));
            String value = "a_miapp_YOUR_APP_ID-" + getChannelId(context) + "-" + SdkUtils.getVersionName(context) + "-x2";
            nvs.add(new BasicNameValuePair("value", value));
            // The channel id file is written before the request, so it is refreshed even when the
            // send fails.
            writeChannelIdFile(context);
            String response = postSignedRequest(context, "http://api.chat.example/v2/user/0/log", nvs);
            Log.i("MiHomeLog-common.network", "active record result is: " + response);
            if (!StringUtils.isEmpty(response)) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Like sendTempActiveRecord, but it also lists other home apps and sends the whole record
     * Base64-encoded in a single value parameter to the tracking endpoint.
     */
    public static boolean sendMiuiActiveRecord(Context context) {
        boolean res = false;
        try {
            int isThemeManagerInstalled = isThemeManagerInstalled(context) ? 1 : 0;
            int isLauncherPreferredHome = LockHomeKeyActivity.isLauncherPreferredHome(context) ? 1 : 0;
            int activeType = HttpUtils.getNetworkType(context);
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_HOME);
            mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Asks LauncherUtils for activities that answer the HOME/DEFAULT main intent; only
            // their package names are used.
            List<ResolveInfo> launchers = LauncherUtils.queryIntentActivitiesExcludingSelf(context, mainIntent, 0, true);
            StringBuffer otherLauncher = new StringBuffer();
            for (ResolveInfo launcher : launchers) {
                if (!TextUtils.isEmpty(launcher.activityInfo.packageName) && !"com.lbe.security".equals(launcher.activityInfo.packageName)) {
                    // Builds a comma-separated list with no leading comma; for two apps the result
                    // reads "p.one,p.two". Entries with an empty package name, and the one
                    // excluded package, are skipped.
                    if (otherLauncher.length() == 0) {
                        otherLauncher.append(launcher.activityInfo.packageName);
                    } else {
                        otherLauncher.append("," + launcher.activityInfo.packageName);
                    }
                }
            }

            String otherLauncherResult = otherLauncher.toString();
            List<NameValuePair> nvs = new ArrayList<NameValuePair>();
            String value = "{\"imei\":\"" + getImei(context) + "\",\"device\":\"" + Build.MODEL + "\",\"platform\":\""
                    + Build.VERSION.RELEASE + "\",\"isPreferredHome\":\"" + isLauncherPreferredHome + "\",\"activeNetworkType\":\"" + activeType + "\",\"miuiflag\":\"" + isThemeManagerInstalled
                    + "\",\"uuid\":\"" + UuidHelper.getGuid(context) + "\",\"value\":\"a_miapp_YOUR_APP_ID-" + getChannelId(context) + "-" + SdkUtils.getVersionName(context) + "-x2\""
                    + ",\"retry_count\":\"" + retryCount + "\",\"otherLauncher\":\"" + otherLauncherResult + "\"}";
            nvs.add(new BasicNameValuePair("t", "miui_mihome"));
            // The record is turned into UTF-8 bytes and then Base64 so it travels as one parameter
            // value.
            nvs.add(new BasicNameValuePair("value", new String(Base64Encoder.encode(getBytes(value)))));
            String response = postSignedRequest(context, "http://tracking.example/tracks", nvs);
            Log.i("MiHomeLog-common.network", "miui active record result is: " + response);
            if (!StringUtils.isEmpty(response)) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    public static void reportPresetAppAsync(Context context, final String packageName, final String operationType) {
        new Thread(new PresetAppReportTask(context, packageName, operationType)).start();
    }

    public static void reportRecommendAppAsync(Context context, final String packageName, final String operationType) {
        new Thread(new RecommendAppReportTask(context, packageName, operationType)).start();
    }

    /**
     * logType tells preset and recommended operations apart. Nothing is returned, and failures are
     * only logged or printed, so callers cannot learn whether the record arrived.
     */
    public static void sendAppOperationRecord(Context context, String packageName, String logType, String operationType) {
        try {
            int activeType = HttpUtils.getNetworkType(context);
            List<NameValuePair> nvs = new ArrayList<NameValuePair>();
            String value = "{\"log_type\":\"" + logType + "\",\"imei\":\"" + getImei(context) + "\",\"device\":\"" + Build.MODEL + "\",\"platform\":\""
                    + Build.VERSION.RELEASE + "\",\"activeNetworkType\":\"" + activeType + "\",\"uuid\":\"" + UuidHelper.getGuid(context) + "\",\"value\":\"a_miapp_YOUR_APP_ID-" + getChannelId(context) + "-" + SdkUtils.getVersionName(context) + "-x2\""
                    + ",\"package_name\":\"" + packageName + "\",\"operation_type\":\"" + operationType + "\"}";
            nvs.add(new BasicNameValuePair("t", "miui_mihome"));
            nvs.add(new BasicNameValuePair("value", new String(Base64Encoder.encode(getBytes(value)))));
            String response = postSignedRequest(context, "http://tracking.example/tracks", nvs);
            Log.i("MiHomeLog-common.network", "preset/recommend app opertion \"" + operationType + "\" record result is: " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result becomes the miuiflag field in both activation records.
     */
    public static boolean isThemeManagerInstalled(Context context) {
        return isPackageInstalled(context.getPackageManager(), "com.android.thememanager");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which leaves res false.
     */
    private static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        boolean res = false;
        try {
            // Known to the package manager, with or without gids
            packageManager.getPackageInfo(packageName, 0);
            res = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return res;
    }

    /**
     * An id that StringUtils.isEmpty flags is replaced by "".
     */
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = manager.getDeviceId();
        if (StringUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    /**
     * Returns the id cached in preferences. On a miss, it reads the "channelId" asset and caches
     * whatever was read.
     */
    public static String getChannelId(Context context) {
        String channelId = UserPreferenceManager.getChannelId(context);
        if (StringUtils.isEmpty(channelId)) {
            AssetManager assets = context.getAssets();
            StringBuffer sb = new StringBuffer();
            try {
                InputStream is = assets.open("channelId");
                if (is != null) {
                    try {
                        // Lines are joined with no separator, so "ab\ncd" becomes "abcd". Because
                        // exceptions are swallowed below, a read that fails midway keeps its
                        // partial text, and a missing asset gives "".
                        BufferedReader br = new BufferedReader(new InputStreamReader(is), 1024);
                        String line = br.readLine();
                        while (line != null) {
                            sb.append(line);
                            line = br.readLine();
                        }
                    } finally {
                        is.close();
                    }
                }
            } catch (Exception ex) {
            }
            channelId = sb.toString();
            UserPreferenceManager.setChannelId(context, channelId);
        }
        return channelId;
    }

    /**
     * Writes only when StorageUtils reports storage available. It overwrites channelId.txt under
     * ThemeConstants.miuiDir, creating parent directories with mode 0774 first, and logs I/O
     * errors instead of throwing them.
     */
    public static void writeChannelIdFile(Context context) {
        String channelId = getChannelId(context);
        if (StorageUtils.isStorageAvailable()) {
            File file = new File(ThemeConstants.miuiDir + "channelId.txt");
            miui.mihome.task.FileHelper.mkdirsWithPermissions(file.getParentFile(), 0774, -1, -1);
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(file), 1024);
                bw.write(channelId);
            } catch (IOException e) {
                Log.e("MiHomeLog-common.network", "write to " + file + " exception : " + e);
            } finally {
                // The nested finally makes close run even when flush throws; either failure is
                // logged by the outer catch.
                try {
                    if (bw != null) {
                        try {
                            bw.flush();
                        } finally {
                            bw.close();
                        }
                    }
                } catch (IOException e) {
                    Log.e("MiHomeLog-common.network", "there is someting wrong in closing BufferedWriter :" + e);
                }
            }
        }
    }

    /**
     * Returns "" without contacting the server when there is no network, and null when baseUrl is
     * empty. Otherwise the signature goes in the query as s=, and the parameters go to
     * HttpUtils.sendSignedRequest.
     */
    public static String postSignedRequest(Context context, String baseUrl, List<NameValuePair> nvs) throws IOException {
        String rev = null;
        IOException ioException = null;
        if (!isNetworkAvailable(context)) {
            Log.e("MiHomeLog-common.network", "\u6ca1\u6709\u7f51\u7edc\uFF0C\u4E0D\u8FDB\u884Chttp\u8FDE\u63A5");
            return "";
        } else {
            // buildSignature sorts the caller's list in place, so the parameters are sent in the
            // same name order that was signed.
            String signature = buildSignature(nvs);
            if (!TextUtils.isEmpty(baseUrl)) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(baseUrl);
                    sb.append("?");
                    sb.append("s=").append(signature);
                    rev = HttpUtils.sendSignedRequest(context, sb.toString(), nvs, null, "mihome_android", null);
                } catch (IOException e1) {
                    ioException = e1;
                    Log.e("MiHomeLog-common.network", "error to call url:" + baseUrl + " error:" + e1.getMessage(), e1);
                }
            }
            // The IOException is logged first and then rethrown, so callers still see the failure.
            if (ioException != null) {
                throw ioException;
            }
            return rev;
        }
    }

    /**
     * Sends a GET request. With no parameters the URL is fetched as given, with no signature;
     * otherwise each parameter and then s are appended as query parameters.
     */
    public static String getSignedResponse(Uri uri, List<NameValuePair> nvs, Context context) throws IOException {
        String rev = null;
        IOException ioException = null;
        if (!isNetworkAvailable(context)) {
            Log.e("MiHomeLog-common.network", "\u6ca1\u6709\u7f51\u7edc\uff0c\u4e0d\u8fdb\u884chttp\u8fde\u63a5");
            return "";
        } else {
            String signature = buildSignature(nvs);
            String url = uri.toString();
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (nvs == null || nvs.size() == 0) {
                        rev = HttpUtils.fetchUrl(context, new URL(url));
                    } else {
                        Uri.Builder builder = uri.buildUpon();
                        for (NameValuePair nv : nvs) {
                            builder.appendQueryParameter(nv.getName(), nv.getValue());
                        }
                        builder.appendQueryParameter("s", signature);
                        url = builder.build().toString();
                        rev = HttpUtils.fetchUrlWithParams(context, new URL(url), true, "mihome_android", "UTF-8", null);
                    }
                    Log.i("MiHomeLog-common.network", "curUrl = " + url);
                } catch (IOException e) {
                    ioException = e;
                    Log.e("MiHomeLog-common.network", "error to call url:" + url + " error:" + e.getMessage(), e);
                }
            }
            if (ioException != null) {
                throw ioException;
            }
            return rev;
        }
    }

    // Sorted name=value pairs plus a salt, Base64-encoded and then MD5-hashed.
    public static String buildSignature(List<NameValuePair> nvs) {
        // Example: [("t","x"),("a","1")] sorts to "a=1&t=x" before "&" and the salt are added. An
        // empty list still yields "&" followed by the salt.
        String signature = null;
        Collections.sort(nvs, new NameValueComparator());
        StringBuilder processText = new StringBuilder();
        boolean first = true;
        // The first flag keeps a leading '&' out of the parameter part.
        for (NameValuePair nv : nvs) {
            if (!first) {
                processText.append("&");
            }
            processText.append(nv.getName()).append("=")
                    .append(nv.getValue());
            first = false;
        }
        processText.append("&").append("YOUR_");
        processText.append("SIGNING_").append("SALT");
        byte[] array = getBytes(processText.toString());
        char[] encoded = Base64Encoder.encode(array);
        String encodedStr = new String(encoded);
        // The hash is taken over the Base64 text, not over the raw joined string.
        signature = md5(encodedStr);
        return signature;
    }

    public static boolean isNetworkAvailable(Context context) {
        // HttpUtils.getNetworkType returns a negative value when there is no usable network.
        int i = HttpUtils.getNetworkType(context);
        return i >= 0;
    }

    public static byte[] getBytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return str.getBytes();
        }
    }

    /**
     * Returns 32 uppercase hex digits. BigInteger(1, ...) treats the digest as positive, so there
     * is no minus sign, and %032X restores leading zeros that BigInteger drops. A missing MD5
     * provider surfaces as a RuntimeException.
     */
    public static String md5(String text) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(getBytes(text));
            BigInteger md5Int = new BigInteger(1, digest.digest());
            result = String.format("%1$032X", md5Int);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
