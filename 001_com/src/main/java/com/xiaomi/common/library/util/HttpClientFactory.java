/*
 * Builds AndroidHttpClient instances whose timeouts depend on whether Wi-Fi is connected. The
 * static block looks up a declared constructor by reflection. When that constructor is accessible,
 * newHttpClient builds the client itself with its own parameters and scheme registry. Otherwise,
 * or if reflection fails, it falls back to AndroidHttpClient.newInstance and patches that client's
 * timeouts and buffer size through applyDefaultParams.
 */
package com.xiaomi.common.library.util;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.lang.reflect.Constructor;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {
    private static Constructor androidClientConstructor = null;

    static {
        // Private constructor, used to build clients with custom connection params
        Class cls = AndroidHttpClient.class;
        try {
            // If the lookup fails, the field stays null and every client comes from the
            // newInstance fallback.
            androidClientConstructor = cls.getDeclaredConstructor(new Class[]{ClientConnectionManager.class, HttpParams.class});
            androidClientConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            androidClientConstructor = null;
            e.printStackTrace();
        }
    }

    public static AndroidHttpClient newHttpClient(Context context, String userAgent) {
        AndroidHttpClient client;
        // A constructor that is present but not accessible is treated the same as a missing one.
        if (androidClientConstructor == null || !androidClientConstructor.isAccessible()) {
            client = AndroidHttpClient.newInstance(userAgent, context);
            applyDefaultParams(context, client);
        } else {
            client = createCustomClient(context, userAgent);
            // A null here means the reflective call threw, so the client is built the standard way
            // instead.
            if (client == null) {
                client = AndroidHttpClient.newInstance(userAgent, context);
                applyDefaultParams(context, client);
            }
        }
        return client;
    }

    /**
     * Overwrites the connection timeout, read timeout and buffer size in the client's existing
     * params, so the fallback client gets the same network-dependent values as the custom one.
     */
    private static void applyDefaultParams(Context context, AndroidHttpClient androidHttpClient) {
        HttpParams params = androidHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, getConnectionTimeout(context));
        HttpConnectionParams.setSoTimeout(params, getSoTimeout(context));
        HttpConnectionParams.setSocketBufferSize(params, getSocketBufferSize(context));
    }

    /**
     * Builds its own parameters so that stale checking and redirect following are off and the user
     * agent is set directly. It then registers http on port 80 and https on port 443 with a
     * thread-safe connection manager.
     */
    private static AndroidHttpClient createCustomClient(Context context, String userAgent) {
        HttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(basicHttpParams, false);
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, getConnectionTimeout(context));
        HttpConnectionParams.setSoTimeout(basicHttpParams, getSoTimeout(context));
        HttpConnectionParams.setSocketBufferSize(basicHttpParams, getSocketBufferSize(context));
        HttpClientParams.setRedirecting(basicHttpParams, false);
        HttpProtocolParams.setUserAgent(basicHttpParams, userAgent);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The SSL handshake timeout reuses the connection timeout. No session cache is made when
        // the context is null.
        schemeRegistry.register(new Scheme("https", SSLCertificateSocketFactory.getHttpSocketFactory(getConnectionTimeout(context), context == null ? null : new SSLSessionCache(context)), 443));
        ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry);
        return newClientInstance(threadSafeClientConnManager, basicHttpParams);
    }

    /**
     * Returns null instead of throwing when instantiation fails in any way, which lets
     * newHttpClient fall back.
     */
    private static AndroidHttpClient newClientInstance(ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        if (androidClientConstructor != null && androidClientConstructor.isAccessible()) {
            try {
                return (AndroidHttpClient) androidClientConstructor.newInstance(new Object[]{clientConnectionManager, httpParams});
            } catch (Throwable e) {
                e.printStackTrace();
                Log.d("download", "", e);
            }
        }
        return null;
    }

    private static int getConnectionTimeout(Context context) {
        // 60 s to connect on Wi-Fi and 180 s otherwise.
        return NetworkUtils.isWifiConnected(context) ? 60000 : 180000;
    }

    private static int getSoTimeout(Context context) {
        // Read timeout of 30 s on Wi-Fi and 60 s otherwise.
        return NetworkUtils.isWifiConnected(context) ? 30000 : 60000;
    }

    private static int getSocketBufferSize(Context context) {
        // Same buffer size regardless of network type
        if (NetworkUtils.isWifiConnected(context)) {
        }
        return 4096;
    }
}
