package com.miui.mihome.common;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The HTTP calls under the names that the tracker, feedback, migration and ad code use; each is
 * the one in HttpUtils.
 */
public class HttpFileUploader {

    public static int getActiveNetworkType(Context context) {
        return HttpUtils.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return HttpUtils.isNetworkAvailable(context);
    }

    public static String doSimpleGet(Context context, URL url) throws IOException {
        return HttpUtils.fetchUrl(context, url);
    }

    public static String doGet(Context context, URL url, boolean followRedirects, String userAgent, String encoding,
            Map<String, String> headers) throws IOException {
        return HttpUtils.fetchUrlWithParams(context, url, followRedirects, userAgent, encoding, headers);
    }

    public static String doPost(Context context, String url, List<NameValuePair> params, Map<String, String> headers,
            String userAgent, String encoding) throws IOException {
        return HttpUtils.sendSignedRequest(context, url, params, headers, userAgent, encoding);
    }

    public static String upload(Context context, String url, File file) throws IOException {
        return HttpUtils.upload(context, url, file);
    }

    public static boolean download(String url, OutputStream out, Context context) {
        return HttpUtils.download(url, out, context);
    }
}
