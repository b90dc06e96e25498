/*
 * Collects device, app, display and network facts for the running app, and caches most of them in
 * static fields so each is looked up once per process. Each caching getter checks its field
 * against a sentinel (null for strings, -1 for screen sizes), fills it on the first call and
 * swallows failures, usually leaving an empty string. Language, country, SDK level, OS build and
 * network type are read fresh on every call. The three display getters share one helper that
 * builds metrics from the default display.
 */
package com.xiaomi.common.library.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome.common.StringUtils;
import android.os.SystemProperties;

public class DeviceInfo {
    /**
     * Null means not looked up yet; once filled, the value is returned without another lookup.
     */
    private static String channelId = null;
    private static String densityDpi = null;
    private static String imei = null;
    private static String imsi = null;
    private static String packageName = null;
    /**
     * -1 means not read yet; real pixel counts are never negative, so the sentinel cannot clash
     * with a result.
     */
    private static int screenHeight = -1;
    private static int screenWidth = -1;
    private static String serialNumber = null;
    private static String versionCode = null;
    private static String versionName = null;

    /**
     * Takes the channel id from the preference store, and when that is empty reads the bundled
     * "channelId" asset and writes the result back to the store. The result of the asset path is
     * never null, even when the asset is missing, so it is cached for the rest of the process.
     */
    public static String getChannelId(Context context) {
        if (channelId == null) {
            channelId = AppPreferenceStore.getChannelId(context);
            if (StringUtils.isEmpty(channelId)) {
                AssetManager as = context.getAssets();
                StringBuffer sb = new StringBuffer();
                InputStream is = null;
                try {
                    is = as.open("channelId");
                    if (is != null) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(is), 1024);
                        // readLine drops line breaks, so an asset holding "ab" and "cd" on two
                        // lines yields "abcd".
                        String line = br.readLine();
                        while (line != null) {
                            sb.append(line);
                            line = br.readLine();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
                channelId = sb.toString();
                AppPreferenceStore.setChannelId(context, channelId);
            }
        }
        return channelId;
    }

    public static String getPackageName2(Context context) {
        if (packageName == null) {
            packageName = context.getApplicationContext().getPackageName();
        }
        return packageName;
    }

    /**
     * Tries the standard serial property first and the second one only when the first is empty; an
     * exception caches an empty string.
     */
    public static String getSerialNumber(Context context) {
        if (serialNumber == null) {
            try {
                serialNumber = SystemProperties.get("ro.serialno");
                if (TextUtils.isEmpty(serialNumber)) {
                    serialNumber = SystemProperties.get("ro.hw.dxos.SN");
                }
            } catch (Exception e) {
                serialNumber = "";
            }
        }
        return serialNumber;
    }

    /**
     * Returns the default display's metrics, or null if the window service cannot be obtained or
     * queried; callers treat null as no data.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return dm;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If no metrics are available the field stays -1, so the next call tries again and the caller
     * receives -1 this time.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == -1) {
            try {
                DisplayMetrics dm = getDisplayMetrics(context);
                if (dm != null) {
                    screenHeight = dm.heightPixels;
                }
            } catch (Exception e) {
                screenHeight = 0;
            }
        }
        return screenHeight;
    }

    /**
     * Mirrors getScreenHeight for the width, with the same -1 retry behaviour.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth == -1) {
            try {
                DisplayMetrics dm = getDisplayMetrics(context);
                if (dm != null) {
                    screenWidth = dm.widthPixels;
                }
            } catch (Exception e) {
                screenWidth = 0;
            }
        }
        return screenWidth;
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            // Set before the lookup so that a failed lookup caches an empty string instead of
            // retrying on every call.
            versionName = "";
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (Exception e) {
            }
        }
        return versionName;
    }

    public static String getVersionCode(Context context) {
        if (versionCode == null) {
            try {
                versionCode = "";
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    // versionCode is an int, so for example 123 becomes "123".
                    versionCode = String.valueOf(packageInfo.versionCode);
                }
            } catch (Exception e) {
            }
        }
        return versionCode;
    }

    public static String getImei(Context context) {
        if (imei == null) {
            // An empty string is cached when the telephony call throws; if getDeviceId returns
            // null the field is null again and the next call repeats the lookup.
            imei = "";
            try {
                imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
            } catch (Exception e) {
            }
        }
        return imei;
    }

    public static String getImsi(Context context) {
        if (imsi == null) {
            imsi = "";
            try {
                // Same caching rules as getImei: a thrown exception leaves "", and a null
                // subscriber id causes a retry next time.
                imsi = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
            } catch (Exception e) {
            }
        }
        return imsi;
    }

    public static String getSdkVersion() {
        String sdkVersion = "";
        try {
            // SDK_INT as decimal text, for example 19 becomes "19".
            return String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            return sdkVersion;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getDensityDpi(Context context) {
        if (densityDpi == null) {
            densityDpi = "";
            try {
                DisplayMetrics dm = getDisplayMetrics(context);
                if (dm != null) {
                    // The density bucket as text, for example 320 becomes "320"; null metrics
                    // leave the cached empty string.
                    densityDpi = String.valueOf(dm.densityDpi);
                }
            } catch (Exception e) {
            }
        }
        return densityDpi;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getNetworkType(Context context) {
        // Returned as is when there is no active network or any step throws.
        String networkType = "unknown";
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
            NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                String typeName = activeNetInfo.getTypeName();
                // Lowercasing with Locale.US keeps the comparison stable on devices whose default
                // locale has other case rules, such as the Turkish dotted and dotless i.
                if ("mobile".equals(typeName.toLowerCase(Locale.US))) {
                    // Cellular links report their subtype name, such as "LTE", instead of the
                    // generic type; other links keep their type name, such as "WIFI".
                    typeName = activeNetInfo.getSubtypeName();
                }
                networkType = typeName;
            }
        } catch (Exception e) {
        }
        return networkType;
    }
}
