/*
 * Collects build, locale, SIM and device-identifier values into static fields shared by the whole
 * process. init must run before any field is read, and each call overwrites all of them.
 * PaymentSession's constructor calls it.
 */
package com.xiaomi.xmsf.payment.session;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.miui.mihome.common.net.ActiveTracker;
import com.xiaomi.xmsf.payment.data.CryptoUtils;

import java.util.Locale;

public class DeviceInfo {
    public static String MODEL;
    public static String DEVICE;
    public static String COUNTRY;
    public static String LANGUAGE;
    public static int sdkVersion;
    public static String firmwareVersion;
    public static String simOperator;
    public static String deviceIdHash;
    public static String appTag;
    public static String reserved;

    /**
     * The four steps are independent, and each one sets a separate group of fields.
     */
    public static void init(Context context) {
        initBuildInfo(context);
        initLocaleInfo(context);
        initDeviceId(context);
        initAppInfo(context);
    }

    private static void initBuildInfo(Context context) {
        MODEL = Build.MODEL;
        DEVICE = Build.DEVICE;
        firmwareVersion = Build.VERSION.INCREMENTAL;
        sdkVersion = Build.VERSION.SDK_INT;
    }

    private static void initLocaleInfo(Context context) {
        COUNTRY = Locale.getDefault().getCountry();
        LANGUAGE = Locale.getDefault().getLanguage();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        simOperator = tm.getSimOperator();
    }

    /**
     * The raw identifier is not stored. deviceIdHash holds its MD5 hex, or an empty string when
     * the telephony service reports no identifier.
     */
    private static void initDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceIdHash = "";
        } else {
            deviceIdHash = CryptoUtils.md5Hex(deviceId);
        }
    }

    private static void initAppInfo(Context context) {
        // Joins a fixed prefix and the channel id with an underscore.
        appTag = "mihome" + "_" + ActiveTracker.getChannelId(context);
        reserved = "";
    }
}
