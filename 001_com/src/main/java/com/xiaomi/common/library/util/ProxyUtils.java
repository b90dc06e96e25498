/*
 * Picks an HTTP proxy host for a URL, but only when the active network is type 0 and the system
 * reports a default proxy host with a positive port. The static initialiser looks up the hidden
 * Proxy.getPreferredHttpHost once. getPreferredHttpHost calls it when it was found; otherwise it
 * builds an HttpHost from the default host and port.
 */
package com.xiaomi.common.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class ProxyUtils {
    private static Method sGetPreferredHttpHost = null;

    static {
        try {
            // If the lookup fails, the exception is only printed and sGetPreferredHttpHost stays
            // null, which selects the fallback below.
            sGetPreferredHttpHost = ClassLoader.getSystemClassLoader().loadClass("android.net.Proxy").getDeclaredMethod("getPreferredHttpHost", new Class[]{Context.class, String.class});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final HttpHost getPreferredHttpHost(Context context, String url) {
        HttpHost proxyObj = null;
        if (isMobileProxyActive(context)) {
            if (sGetPreferredHttpHost != null) {
                try {
                    // A failing invocation is printed, and null is returned.
                    proxyObj = (HttpHost) sGetPreferredHttpHost.invoke(null, new Object[]{context, url});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                proxyObj = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
            }
        }
        return proxyObj;
    }

    public static boolean isMobileProxyActive(Context context) {
        NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.getType() == 0 && Proxy.getDefaultHost() != null && Proxy.getDefaultPort() > 0) {
            return true;
        }
        return false;
    }
}
