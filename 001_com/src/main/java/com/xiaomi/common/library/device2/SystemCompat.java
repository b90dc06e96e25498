/*
 * Resolves platform constants and hidden or version-dependent framework methods through
 * reflection, once at class load, so other code can read them from static fields without doing its
 * own lookups. The static block reads each constant from its framework class and falls back to a
 * hard-coded default when the lookup throws. Method fields instead stay null when the method is
 * absent, so callers must check them before invoking. Lookups run in the order written in the
 * static block, and every failure is swallowed rather than reported.
 */
package com.xiaomi.common.library.device2;

import android.appwidget.AppWidgetHost;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.lang.reflect.Method;

public class SystemCompat {

    /**
     * Settings key for mobile data, taken from Settings.Secure.MOBILE_DATA, then from
     * Settings.Global.MOBILE_DATA, then from the literal default.
     */
    public static final String mobileDataSetting;
    /**
     * Full-on screen brightness, which is 255 unless the framework field can be read.
     */
    public static final int brightnessOn;
    public static final String manageAllApplicationsAction;
    /**
     * Null when ConnectivityManager declares no setMobileDataEnabled(boolean); the same
     * null-on-absence rule holds for every Method field here.
     */
    static Method setMobileDataEnabled;
    static Method mobileDataEnabled;

    static {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        try {
            // appWidgetProviderInfoStyleable
            Class<?> R_Styleable = loader.loadClass("com.android.internal.R$styleable");
            // The reads stop at the first failure, so the later int fields keep 0. If the array
            // itself cannot be read, it stays null and none of the indexes are set.
            appWidgetProviderInfoStyleable = (int[]) R_Styleable.getDeclaredField("AppWidgetProviderInfo").get(null);
            appWidgetConfigure = (Integer) R_Styleable.getDeclaredField("AppWidgetProviderInfo_configure").get(null);
            appWidgetInitialLayout = (Integer) R_Styleable.getDeclaredField("AppWidgetProviderInfo_initialLayout").get(null);
            appWidgetMinHeight = (Integer) R_Styleable.getDeclaredField("AppWidgetProviderInfo_minHeight").get(null);
            appWidgetMinWidth = (Integer) R_Styleable.getDeclaredField("AppWidgetProviderInfo_minWidth").get(null);
            appWidgetUpdatePeriodMillis = (Integer) R_Styleable.getDeclaredField("AppWidgetProviderInfo_updatePeriodMillis").get(null);
        } catch (Exception e) {

        }

        // manageAllApplicationsAction
        String action = "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS";
        try {
            action = (String) (Settings.class.getDeclaredField("ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS").get(null));
        } catch (Exception e) {
            // Ignore default
        }
        manageAllApplicationsAction = action;

        String setting = "mobile_data";
        try {
            // Settings.Global is tried only if this Secure lookup throws, whether the class or the
            // field is missing.
            setting = (String) loader.loadClass("android.provider.Settings$Secure").getDeclaredField("MOBILE_DATA").get(null);
        } catch (Exception e) {
            try {
                setting = (String) loader.loadClass("android.provider.Settings$Global").getDeclaredField("MOBILE_DATA").get(null);
            } catch (Exception e2) {
                // leave default
            }
        }
        mobileDataSetting = setting;

        int brightness = 255;
        try {
            brightness =
                    Class.forName("android.os.Power").getDeclaredField("BRIGHTNESS_ON").getInt(null);
        } catch (ClassNotFoundException e1) {
            try {
                brightness =
                        Class.forName("android.os.PowerManager").getDeclaredField("BRIGHTNESS_ON")
                                .getInt(null);
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e2) {
            }
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }

        brightnessOn = brightness;

        // The helpers run after the constants above. Each one either stores into its own static
        // field or returns a value for a blank final field, and Java allows a blank final to be
        // assigned only here in the initializer.
        mobileDataEnabled();
        setMobileDataEnabled();
        setWifiApEnabled();
        wifiApState();
        wifiApStateEnabling = wifiApStateEnabling();
        wifiApStateEnablingFallback = wifiStateEnablingFallback();
        wifiApStateDefault = wifiApStateDefault();
        extraChangedPackageList();
        actionExternalApplicationsAvailable();
        actionExternalApplicationsUnavailable();
        actionPointerIndexShift();
        actionPointerIndexMask();
        bitmapSameAs();
        velocityTrackerVelocity();
        currentToCanonicalPackageNames();
        globalSearchActivity();
        clearViews();

    }

    private static void mobileDataEnabled() {
        try {
            mobileDataEnabled = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
        } catch (NoSuchMethodException e) {
        }
    }

    private static void setMobileDataEnabled() {
        try {
            setMobileDataEnabled = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
        }
    }

    /**
     * Declared after the static block with no initializer, so the value stored by
     * setWifiApEnabled() during class setup is kept. The same holds for the other fields declared
     * below. Adding an initializer such as = null would overwrite that value, because static
     * initializers run in textual order.
     */
    static Method setWifiApEnabled;

    private static void setWifiApEnabled() {
        try {
            setWifiApEnabled = WifiManager.class.getDeclaredMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        } catch (NoSuchMethodException e) {
        }
    }

    static Method wifiApState;

    private static void wifiApState() {
        try {
            wifiApState = WifiManager.class.getDeclaredMethod("getWifiApState");
        } catch (NoSuchMethodException e) {
        }
    }

    private static int wifiApStateEnabling() {
        int state = 12;
        try {
            state = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING").getInt(null);
        } catch (Exception ex) {
        }
        return state;
    }

    /**
     * Reads the same field as wifiApStateEnabling(). The two differ only in the default returned
     * when the lookup fails: 13 here versus 12.
     */
    private static int wifiStateEnablingFallback() {
        int state = 13;
        try {
            state = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING").getInt(null);
        } catch (Exception ex) {
        }
        return state;
    }

    public static final int wifiApStateEnabling;
    public static final int wifiApStateEnablingFallback;

    private static int wifiApStateDefault() {
        // the looked-up value is not used; the default is always 12
        try {
            WifiManager.class.getDeclaredField("WIFI_AP_STATE_FAILED").getInt(null);
        } catch (Exception ex) {
        }
        return 12;
    }

    public static final int wifiApStateDefault;
    public static String extraChangedPackageList;

    /**
     * Like the two action lookups below, this keeps its literal default when the Intent field is
     * absent or unreadable. These String fields are not final, so other code can still reassign
     * them.
     */
    private static void extraChangedPackageList() {
        String extra = "android.intent.extra.changed_package_list";
        try {
            extra = (String) Intent.class.getDeclaredField("EXTRA_CHANGED_PACKAGE_LIST").get(null);
        } catch (Exception ex) {
        }
        extraChangedPackageList = extra;
    }

    public static String actionExternalApplicationsAvailable;

    private static void actionExternalApplicationsAvailable() {
        String action = "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE";
        try {
            action = (String) Intent.class.getDeclaredField("ACTION_EXTERNAL_APPLICATIONS_AVAILABLE").get(null);
        } catch (Exception ex) {
        }
        actionExternalApplicationsAvailable = action;
    }

    public static String actionExternalApplicationsUnavailable;

    private static void actionExternalApplicationsUnavailable() {
        String action = "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE";
        try {
            action = (String) Intent.class.getDeclaredField("ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE").get(null);
        } catch (Exception ex) {
        }
        actionExternalApplicationsUnavailable = action;
    }

    public static int appWidgetConfigure;
    public static int appWidgetInitialLayout;
    public static int appWidgetMinHeight;
    public static int appWidgetMinWidth;
    public static int appWidgetUpdatePeriodMillis;
    public static int[] appWidgetProviderInfoStyleable;

    public static int actionPointerIndexShift;

    /**
     * A pointer index is (action & actionPointerIndexMask) >> actionPointerIndexShift. With the
     * defaults 0xff00 and 8, action 0x0105 gives pointer index 1.
     */
    private static void actionPointerIndexShift() {
        int shift = 8;
        try {
            shift = (Integer) MotionEvent.class.getDeclaredField("ACTION_POINTER_INDEX_SHIFT").get(null);
        } catch (Exception ex) {
        }
        actionPointerIndexShift = shift;
    }

    public static int actionPointerIndexMask;

    private static void actionPointerIndexMask() {
        int mask = 0xff00;
        try {
            mask = (Integer) MotionEvent.class.getDeclaredField("ACTION_POINTER_INDEX_MASK").get(null);
        } catch (Exception ex) {
        }
        actionPointerIndexMask = mask;
    }

    private static void bitmapSameAs() {
        try {
            bitmapSameAs = Bitmap.class.getDeclaredMethod("sameAs", Bitmap.class);
        } catch (Exception ex) {
        }
    }

    /**
     * Null when Bitmap declares no sameAs(Bitmap).
     */
    static Method bitmapSameAs;

    private static void velocityTrackerVelocity() {
        // Both overloads are looked up in one try. If getXVelocity(int) is missing, the
        // no-argument form is never looked up and both fields stay null.
        try {
            velocityTrackerXVelocityWithId = VelocityTracker.class.getDeclaredMethod("getXVelocity", int.class);
            velocityTrackerXVelocity = VelocityTracker.class.getDeclaredMethod("getXVelocity");
        } catch (Exception ex) {
        }
    }

    static Method velocityTrackerXVelocityWithId;
    static Method velocityTrackerXVelocity;

    private static void currentToCanonicalPackageNames() {
        try {
            currentToCanonicalPackageNames = PackageManager.class.getDeclaredMethod("currentToCanonicalPackageNames", String[].class);
        } catch (Exception ex) {
        }
    }

    static Method currentToCanonicalPackageNames;

    private static void globalSearchActivity() {
        try {
            globalSearchActivity = PackageManager.class.getDeclaredMethod("getGlobalSearchActivity");
        } catch (Exception e) {

        }
    }

    static Method globalSearchActivity;

    /**
     * A non-null bitmap is always set. A null one detaches the canvas only on API 14 (Ice Cream
     * Sandwich) and later; on older releases the canvas keeps its current bitmap.
     */
    public static void setCanvasBitmap(Canvas canvas, Bitmap aBitmap) {
        if (aBitmap != null) {
            canvas.setBitmap(aBitmap);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        canvas.setBitmap(null);
    }

    static Method clearViews;

    private static void clearViews() {
        try {
            clearViews = AppWidgetHost.class.getDeclaredMethod("clearViews");
            // Made accessible once here, so callers can invoke it without calling setAccessible
            // themselves.
            clearViews.setAccessible(true);
        } catch (NoSuchMethodException e) {
        }
    }

}
