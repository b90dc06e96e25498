/*
 * Builds Apache HttpClient requests and clients, and answers connectivity questions.
 * createHttpRequest checks the active network and, for any type other than 1, asks getProxyHost
 * and getProxyPort for a proxy. Both getters branch on the API level, and from Jelly Bean on each
 * calls lookUpProxy, which invokes the hidden android.net.Proxy.getProxy by reflection. A proxy is
 * attached to the request's parameters only when a host and a positive port were both found.
 */
package com.xiaomi.common.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkUtils {
    /**
     * Returns an HttpGet or HttpPost typed as Object, so callers must cast it; returns null when
     * building the request fails. Example: on a non-type-1 network with proxy host h and port
     * 8080, the request gets h:8080 as its default route proxy. If the port comes back as -1, no
     * proxy is set.
     */
    public static Object createHttpRequest(Context context, String requestURL, boolean isGet) {
        Object request;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = connManager == null ? null : connManager.getActiveNetworkInfo();
        boolean isproxy = false;
        int proxyport = -1;
        String proxyhost = null;
        // No active network, or a type-1 network, skips the proxy lookup entirely, leaving isproxy
        // false.
        if (!(info == null || info.getType() == 1)) {
            proxyhost = getProxyHost(context, requestURL);
            proxyport = getProxyPort(context, requestURL);
            if (proxyhost != null && proxyport > 0) {
                isproxy = true;
            }
        }
        if (isGet) {
            try {
                // The URL's bytes in the default charset are re-decoded as UTF-8 before parsing.
                // Any encoding or URI failure is logged and yields null.
                request = new HttpGet(new String(requestURL.getBytes(), "UTF-8"));
            } catch (Exception e) {
                Log.w("OnlineUtilites", e);
                request = null;
            }
        } else {
            try {
                request = new HttpPost(new String(requestURL.getBytes(), "UTF-8"));
            } catch (Exception e) {
                Log.w("OnlineUtilites", e);
                request = null;
            }
        }
        if (request == null) {
            return null;
        }
        if (isproxy) {
            ConnRouteParams.setDefaultProxy(((HttpRequest) request).getParams(), new HttpHost(proxyhost, proxyport));
        }
        return request;
    }

    /**
     * Before API 16 uses the legacy proxy host; later resolves the proxy via reflection on each
     * call.
     */
    public static String getProxyHost(Context context, String urlstring) {
        String proxyhost = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            proxyhost = android.net.Proxy.getHost(context);
        } else {
            Proxy proxy = lookUpProxy(context, urlstring);
            if (!(proxy == null || proxy == Proxy.NO_PROXY)) {
                try {
                    // An address that is not an InetSocketAddress throws here and leaves the host
                    // null.
                    proxyhost = ((InetSocketAddress) proxy.address()).getHostName();
                } catch (Exception e) {
                }
            }
        }
        return proxyhost;
    }

    /**
     * Same lookup as getProxyHost; returns -1 when no proxy port is known.
     */
    public static int getProxyPort(Context context, String urlstring) {
        int proxyport = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            proxyport = android.net.Proxy.getPort(context);
        } else {
            Proxy proxy = lookUpProxy(context, urlstring);
            if (!(proxy == null || proxy == Proxy.NO_PROXY)) {
                try {
                    // As with the host, an unexpected address type is swallowed and leaves the
                    // port at -1.
                    proxyport = ((InetSocketAddress) proxy.address()).getPort();
                } catch (Exception e) {
                }
            }
        }
        return proxyport;
    }

    /** Resolved again for each URL; a failed lookup gives no proxy. */
    private static Proxy lookUpProxy(Context context, String urlstring) {
        try {
            Method getProxy = android.net.Proxy.class.getDeclaredMethod("getProxy", new Class[]{Context.class, String.class});
            if (getProxy != null) {
                return (Proxy) getProxy.invoke(null, new Object[]{context, urlstring});
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Each call makes a new client with 20-second connect and socket-read timeouts and an
     * 8192-byte socket buffer.
     */
    public static HttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return new DefaultHttpClient(params);
    }

    /**
     * True as soon as any network listed by getAllNetworkInfo is CONNECTED. False when the manager
     * or the list is missing or empty.
     */
    public static boolean isNetworkConnected(Context ctx) {
        boolean bNetworkConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService("connectivity");
        if (connMgr != null) {
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        bNetworkConnected = true;
                        break;
                    }
                }
            }
        }
        return bNetworkConnected;
    }

    /**
     * Reports the Wi-Fi network's own state, whichever network is currently active.
     */
    public static boolean isWifiConnected(Context ctx) {
        NetworkInfo wifiInfo = ((ConnectivityManager) ctx.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }
}
