/*
 * Reports the active connection type, rewrites addresses towards an optional override server, and
 * sends form POST requests through that rewrite, returning the response body as text.
 */
package com.miui.themeapk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class Network {

    /** The setting that points the app's server addresses at another host, e.g. http://127.0.0.1:8089 (README) */
    public static final String PREF_SERVER = "server_base_url";

    /**
     * Gives -1 when there is no ConnectivityManager, no active network, or a network that is not
     * connected; otherwise a ConnectivityManager TYPE_ constant.
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /** The given address, or the server that the setting names with the host as the first path segment. */
    public static String resolve(Context context, String url) {
        String server = context.getSharedPreferences("themeapk_server", Context.MODE_PRIVATE).getString(PREF_SERVER, null);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return server + "/" + uri.getHost() + uri.getEncodedPath()
                + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    public static String doHttpPost(Context context, String url, List<NameValuePair> params,
            Map<String, String> headers, String userAgent, String cookie) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(context, url)).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", userAgent);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (headers != null) {
                // Applied after the fixed properties, so a header with the same name replaces
                // Content-Type, User-Agent or Cookie.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                // The parameters are form-encoded as UTF-8 and written as the request body.
                new UrlEncodedFormEntity(params, "UTF-8").writeTo(out);
            }
            // Any status other than 200 throws with the unresolved url in its message; the finally
            // block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) >= 0) {
                    body.write(buffer, 0, count);
                }
            }
            // The body is collected in full before it is decoded as UTF-8, so a multi-byte
            // character split across two reads stays intact.
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
