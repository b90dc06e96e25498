/*
 * Collects request parameters in a key-sorted map and renders them as a URL-encoded query string.
 * Constructing with connectionParams true attaches the new set to the connection as its
 * parameters, replacing any set attached before.
 */
package com.xiaomi.xmsf.payment.data;

import com.xiaomi.xmsf.payment.session.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TreeMap;

public class RequestParams {
    final Connection connection;
    private TreeMap<String, String> params;

    public RequestParams(Connection connection) {
        this(connection, true);
    }

    public RequestParams(Connection connection, boolean connectionParams) {
        this.connection = connection;
        this.params = new TreeMap<String, String>();

        if (connectionParams) {
            this.connection.params = this;
        }
    }

    protected void addDeviceParams() {
        put("la", Locale.getDefault().getLanguage());
        put("co", Locale.getDefault().getCountry());
        put("uuid", DeviceInfo.deviceIdHash);
        put("apkChannel", DeviceInfo.appTag);
        put("romChannel", DeviceInfo.reserved);
    }

    /**
     * A null value is stored as an empty string, so the key still appears in the output; a
     * repeated key overwrites the earlier value.
     */
    public RequestParams put(String key, String value) {
        if (value == null) {
            value = "";
        }
        params.put(key, value);
        return this;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    @Override
    public String toString() {
        // Sorted keys give a stable order, so b=x y and a=1 render as a=1&b=x+y; keys are not
        // encoded, and an empty set gives an empty string.
        String result = "";
        if (!params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                sb.append(key).append("=");
                try {
                    sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                sb.append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Returns the live map, so changes to it alter this set.
     */
    public TreeMap<String, String> getParams() {
        return this.params;
    }
}
