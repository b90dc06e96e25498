/*
 * Fetches text over HTTP with retries. getText calls downloadXml up to the given number of
 * attempts until it gets a non-empty body. downloadXml can append a signing key to the URL, and on
 * WAP APNs it routes the request through a carrier proxy. It reads the body as UTF-8 lines joined
 * by CRLF and returns an empty string on any error during the request. Separately, mobile network
 * subtypes are grouped into speed classes (1 slowest, 2 middle, 3 LTE, 0 other), and isSlowNetwork
 * reports class 1.
 */
package com.miui.weather.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.miui.log.Logger;
import com.miui.weather.digest.Md5Util;
import com.xiaomi.common.library.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetTools {
    private static final String TAG = NetTools.class.getName();

    /**
     * A null context or url throws IllegalArgumentException. A malformed URL throws
     * MalformedURLException before any request; getText catches both and counts them as failed
     * attempts.
     */
    private static String downloadXml(Context context, String url, boolean useMiuiKey) throws MalformedURLException {
        if (context == null) {
            throw new IllegalArgumentException("context");
        } else if (url == null) {
            throw new IllegalArgumentException("url");
        } else {
            InputStream stream = null;
            HttpURLConnection httpConnection = null;
            String baseUrl = useMiuiKey ? signUrl(url) : url;
            URL requestUrl = new URL(baseUrl);
            String response = "";
            try {
                // This setting is static, so it applies to every HttpURLConnection in the process,
                // not only this one.
                HttpURLConnection.setFollowRedirects(true);
                httpConnection = openConnection(context, requestUrl);
                // The connect timeout is 15 s and the read timeout is 20 s; an expired timeout
                // ends in the catch below and yields an empty result.
                httpConnection.setConnectTimeout(15000);
                httpConnection.setReadTimeout(20000);
                stream = httpConnection.getInputStream();
                Logger.info(TAG, "http request， getInputStream from " + httpConnection.getURL());
                StringBuilder builder = new StringBuilder(1024);
                String line;
                BufferedReader buff = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                while (true) {
                    line = buff.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                    // Line endings are normalised to CRLF, so a non-empty body always ends with
                    // "\r\n".
                    builder.append("\r\n");
                }
                response = builder.toString();
                if (response.length() == 0) {
                    Log.e("ToolsNet", "downloadXml(): return empty result");
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
        }
    }

    // On WAP networks the request goes through the carrier proxy with the real host in a header.
    private static HttpURLConnection openConnection(Context context, URL url) throws IOException {
        if (!isWapNetwork(context)) {
            return (HttpURLConnection) url.openConnection();
        }
        URL originalUrl = url;
        originalUrl = new URL(buildProxyUrl(originalUrl));
        HttpURLConnection result = (HttpURLConnection) originalUrl.openConnection();
        result.addRequestProperty("X-Online-Host", url.getHost());
        return result;
    }

    private static String buildProxyUrl(URL originalUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append(originalUrl.getProtocol()).append("://").append("10.0.0.172").append(originalUrl.getPath());
        if (!TextUtils.isEmpty(originalUrl.getQuery())) {
            builder.append("?").append(originalUrl.getQuery());
        }
        return builder.toString();
    }

    /**
     * Treats the connection as WAP when the active network's extra info (the APN name) has at
     * least 3 characters and ends in "wap", ignoring case. For example, "xxwap" and "XXWAP" match,
     * while "wap2net" does not.
     */
    private static boolean isWapNetwork(Context context) {
        boolean isWap = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                String apnName = networkInfo.getExtraInfo();
                if (!(TextUtils.isEmpty(apnName) || apnName.length() < 3)) {
                    isWap = apnName.regionMatches(true, apnName.length() - 3, "wap", 0, 3);
                }
            }
        }
        return isWap;
    }

    // Appends a key derived from the URL and the shared secret.
    private static String signUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The key is added with "&", so the URL is expected to already contain a query string. An
        // empty url gives null, which then fails when the URL is built.
        return String.format("%s&key=%s", new Object[]{url, Md5Util.md5(String.format("%sYOUR_API_SECRET", new Object[]{url}))});
    }

    /**
     * When attempts is 0 or less, no request is made and null is returned. An attempt that throws
     * leaves result unchanged; one that returns "" replaces it. For example, with attempts 3,
     * results of "", "" and then a body return the body, while three empty results return "".
     */
    public static final String getText(Context context, String url, int attempts, boolean useMiuiKey) {
        String result = null;
        int i = 0;
        while (i < attempts) {
            if (i > 0) {
                Log.d("ToolsNet", "getText() retries for " + i + " time(s)");
            }
            try {
                result = downloadXml(context, url, useMiuiKey);
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
                i++;
            } catch (Exception e) {
                Log.e("ToolsNet", "getText() catches exception: " + e.toString());
                i++;
            }
        }
        return result;
    }

    public static boolean isSlowNetwork(Context ctx) {
        // With no connection, false is returned before the network type is checked.
        if (!NetworkUtils.isNetworkConnected(ctx)) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info != null) {
            // Only class 1 subtypes count as slow; a subtype that is not listed in getNetworkClass
            // maps to class 0 and gives false.
            switch (getNetworkClass(info.getSubtype())) {
                case 1:
                    return true;
            }
        }
        return false;
    }

    public static int getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 0;
        }
    }
}
