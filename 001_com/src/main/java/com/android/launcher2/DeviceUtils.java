/*
 * Static checks on the running device, each reading android.os.Build fields (MODEL, DEVICE,
 * DISPLAY, ID, MANUFACTURER, VERSION), asking SdkUtils about the API level, or querying the
 * PackageManager. Model checks differ in strictness: some need an exact model together with an
 * exact release string, some ignore case, and some match a substring or a prefix, so a whole
 * family of model names can pass. Several methods just return another check's result, so changing
 * one check also changes every method that forwards to it.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import com.miui.home.config.SdkUtils;

public class DeviceUtils {
    public static boolean isMeizuMx() {
        // Case-insensitive, with the literal first, so a null MODEL gives false instead of
        // throwing.
        return "MEIZU MX".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isGalaxyNoteGingerbread() {
        // Both the model and the exact release string must match, so the same model on any other
        // release returns false.
        return Build.MODEL.equals("GT-N7000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isGalaxyS3IceCream() {
        return Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4");
    }

    public static boolean isGalaxyS4Jelly() {
        return Build.MODEL.equals("GT-I9500") && Build.VERSION.RELEASE.equals("4.2.2");
    }

    public static boolean isMb525() {
        return "MB525".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSamsungGtLegacy() {
        // Matches any model with that prefix on API level 10 or lower, unlike the exact-model
        // checks around it.
        return Build.MODEL.startsWith("GT-") && Build.VERSION.SDK_INT <= 10;
    }

    public static boolean isGalaxySGingerbread() {
        return Build.MODEL.equals("GT-I9000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isHtcSensationZ710e() {
        return Build.MODEL.equals("HTC Sensation Z710e") && Build.VERSION.RELEASE.equals("2.3.4");
    }

    public static boolean isMiuiOrGingerbread() {
        return Build.ID.equals("MIUI") || Build.ID.equals("GINGERBREAD");
    }

    public static boolean isHuaweiDevice() {
        // Substring matches, so a model string with any text before or after one of these codes
        // still passes; the chain stops at the first hit.
        return Build.MODEL.contains("HUAWEI")
                || Build.MODEL.contains("U8860")
                || Build.MODEL.contains("U8818")
                || Build.MODEL.contains("U9200")
                || Build.MODEL.contains("U9500")
                || Build.MODEL.contains("U8836D")
                || Build.MODEL.contains("T9200")
                || Build.MODEL.contains("T8830")
                || Build.MODEL.contains("S8830")
                || Build.MODEL.contains("C8812")
                || Build.MODEL.contains("U8812");
    }

    public static boolean hasNoMenuKey() {
        // True only when SdkUtils reports Honeycomb or later and the key map reports no key for
        // KEYCODE_MENU.
        return SdkUtils.isHoneycombOrLaterCompat() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_MENU);
    }

    public static boolean isMeizuM03x() {
        return Build.MODEL.equals("M030") || Build.MODEL.equals("M031") || Build.MODEL.equals("M032");
    }

    public static boolean isMeizuM040() {
        return Build.MODEL.equals("M040");
    }

    public static boolean isFlymeOs() {
        // Tests the display string rather than the model, and any text after either marker still
        // matches.
        return Build.DISPLAY.contains("Flyme 2.") || Build.DISPLAY.contains("Flyme OS 3.");
    }

    /** Flyme hides the navigation bar, as Launcher.onCreate does. */
    public static boolean needSystemUiFlag() {
        return isFlymeOs();
    }

    /** The M040 keeps its own keyguard up over the lock screen unless it is disabled. */
    public static boolean needDisableKeyguard() {
        return isMeizuM040();
    }

    /** The devices whose keyguard lock is secure, as the lock screen's settings check it. */
    public static boolean isSecureDevice() {
        return isMotorolaSpecial();
    }

    public static boolean isMeizuDevice() {
        // Combines only isMeizuMx and isMeizuM03x, so a model that passes isMeizuM040 returns
        // false here.
        return isMeizuMx() || isMeizuM03x();
    }

    public static boolean isMotorola() {
        // Compares the manufacturer, not the model, ignoring case.
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMotorolaSpecial() {
        // Requires both that manufacturer and a release SdkUtils reports as before ICS;
        // isSecureDevice returns this same value.
        return isMotorola() && SdkUtils.isBeforeIcs();
    }

    public static boolean isC6602() {
        return "C6602".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isU880E() {
        // Reads Build.DEVICE rather than MODEL, and the comparison is case-sensitive.
        return "U880E".equals(Build.DEVICE);
    }

    public static boolean isZteU985() {
        return "ZTE U985".equals(Build.MODEL) && "4.0.4".equals(Build.VERSION.RELEASE);
    }

    public static boolean isLenovoA750() {
        return "Lenovo A750".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isXt883() {
        return "XT883".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isHtc() {
        // Case-sensitive substring match, so the same letters in lower case do not count.
        return Build.MODEL.contains("HTC");
    }

    public static boolean isHuaweiC8650() {
        return "HUAWEI C8650".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isHuaweiU8825d() {
        return "HUAWEI U8825D".equals(Build.MODEL) && "4.0.4".equals(Build.VERSION.RELEASE);
    }

    public static boolean isMotorolaXt681() {
        return "Motorola MOT-XT681".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
    }

    public static boolean isPadFone() {
        // Either model name passes, exact and case-sensitive, with no release check.
        return "PadFone".equals(Build.MODEL) || "PadFone 2".equals(Build.MODEL);
    }

    public static boolean isVivoXplay() {
        return "vivo Xplay".equals(Build.MODEL) && "4.2.2".equals(Build.VERSION.RELEASE);
    }

    public static boolean isCoolpad() {
        return Build.MODEL.contains("Coolpad");
    }

    public static boolean isLenovoA820t() {
        return "Lenovo A820t".equals(Build.MODEL);
    }

    public static boolean isSonyLt18i() {
        return "LT18i".equals(Build.MODEL);
    }

    public static boolean isDesireHd() {
        return "Desire HD".equals(Build.MODEL) && "2.3.3".equals(Build.VERSION.RELEASE);
    }

    public static boolean isLenovoDevice() {
        // Every model that passes isLenovoA820t also passes here, because its exact name contains
        // "Lenovo".
        return Build.MODEL.contains("Lenovo") || Build.MODEL.contains("A820t");
    }

    public static boolean supportsShowWhenLocked() {
        // Whether the keyguard is secure (KeyguardManager.isKeyguardSecure) is known from API 16.
        return SdkUtils.isJellyBeanOrLater();
    }

    public static boolean hasThemeManager(Context context) {
        // A package counts as present when it is installed, with or without gids.
        return isPackageInstalled(context.getPackageManager(), "com.android.thememanager");
    }

    /**
     * getPackageInfo with flags 0 either returns or throws NameNotFoundException; only that
     * exception becomes false, and any other exception reaches the caller.
     */
    private static boolean isPackageInstalled(PackageManager manager, String packageName) {
        try {
            manager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
