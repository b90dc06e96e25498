/*
 * Appends a fixed set of device and app fields to a request parameter list that the caller
 * supplies, as name/value pairs. The client id comes from UuidHelper and every other value comes
 * from DeviceInfo.
 */
package com.xiaomi.common.library.device;

import android.content.Context;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    /**
     * Adds sixteen pairs without clearing the list, so calling twice on the same list duplicates
     * every name; the list must accept BasicNameValuePair elements.
     */
    public static void addParams(Context context, List params) {
        params.add(new BasicNameValuePair("clientId", UuidHelper.getGuid(context)));
        params.add(new BasicNameValuePair("imei", DeviceInfo.getImei(context)));
        params.add(new BasicNameValuePair("imsi", DeviceInfo.getImsi(context)));
        params.add(new BasicNameValuePair("sn", DeviceInfo.getSerialNumber(context)));
        params.add(new BasicNameValuePair("os", DeviceInfo.getOsVersion()));
        params.add(new BasicNameValuePair("la", DeviceInfo.getLanguage()));
        params.add(new BasicNameValuePair("sdk", DeviceInfo.getSdkVersion()));
        params.add(new BasicNameValuePair("co", DeviceInfo.getCountry()));
        params.add(new BasicNameValuePair("channel", DeviceInfo.getChannelId(context)));
        params.add(new BasicNameValuePair("pkg", DeviceInfo.getPackageName2(context)));
        params.add(new BasicNameValuePair("vc", DeviceInfo.getVersionCode(context) + ""));
        params.add(new BasicNameValuePair("vn", DeviceInfo.getVersionName(context)));
        // Screen sizes become text, so 1920 gives "1920", and a size that could not be read gives
        // "-1".
        params.add(new BasicNameValuePair("sh", DeviceInfo.getScreenHeight(context) + ""));
        params.add(new BasicNameValuePair("sw", DeviceInfo.getScreenWidth(context) + ""));
        params.add(new BasicNameValuePair("dpi", DeviceInfo.getDensityDpi(context)));
        params.add(new BasicNameValuePair("nettype", DeviceInfo.getNetworkType(context)));
    }
}
