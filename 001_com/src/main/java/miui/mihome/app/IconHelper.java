/*
 * Static helpers for launcher icons and dimension strings. getIcon prefers a customized icon
 * already known to BitmapScaler. Otherwise it loads the package's drawable through PackageManager
 * and has BitmapScaler build a customized icon from it. parseDimension turns text such as "2dp"
 * into the packed int form used by TypedValue, or null when the text can't be read.
 */
package miui.mihome.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import miui.mihome.content.graphics.BitmapScaler;

public class IconHelper {

    private static final String TAG = "IconHelper";

    private IconHelper() {
    }

    /**
     * Returns null when no customized icon exists and PackageManager has no drawable for resId;
     * otherwise the result comes from BitmapScaler.
     */
    public static Drawable getIcon(PackageManager pm, String packageName, int resId, ApplicationInfo appInfo, String customizedIconPrefix) {
        Drawable customized = BitmapScaler.getCustomizedIcon(packageName, customizedIconPrefix);
        if (customized != null) {
            return customized;
        }
        Drawable drawable = pm.getDrawable(packageName, resId, appInfo);
        if (drawable == null) {
            return drawable;
        }
        // Logging happens only on the generate path, naming the icon file and the app's label.
        Log.d(TAG, "Generate customized icon for " + BitmapScaler.getIconFileName(packageName, customizedIconPrefix) + "(" + pm.getApplicationLabel(appInfo) + ")");
        return BitmapScaler.generateIconDrawable(packageName, customizedIconPrefix, drawable);
    }

    /**
     * Scans for the first lowercase letter as the start of the unit, noting the first dot and the
     * last digit after it. Example "2dp": there is no dot, so fraction is 0 and radix 0, value 2
     * becomes 512, and 512 | COMPLEX_UNIT_DIP (1) gives 513. Null comes back for text with no
     * lowercase letter, such as "12" or "2DP". It also comes back for a dot with no digit after
     * it, as in "1.dp", for an unknown unit, or for a number that won't parse. A null string
     * throws NullPointerException.
     */
    public static Integer parseDimension(String dimension) {
        int unit;
        int radix;
        int complex;
        int firstDigit = -4;
        boolean failed = false;
        Integer invalid = null;
        int lastDigit = -2;
        int dotIndex = -3;
        int unitStart = 0;
        while (true) {
            if (unitStart >= dimension.length()) {
                unitStart = -1;
                break;
            }
            char ch = dimension.charAt(unitStart);
            if (firstDigit == -4 && ch >= '0' && ch <= '9') {
                firstDigit = unitStart;
            }
            if (dotIndex == -3 && ch == '.') {
                dotIndex = unitStart;
            }
            if (dotIndex != -3 && ch >= '0' && ch <= '9') {
                lastDigit = unitStart;
            }
            // Characters below 'a' (digits, dots, spaces, uppercase) and above 'z' are stepped
            // over; the loop stops at the first lowercase letter.
            if (ch < 'a') {
                unitStart++;
            } else if (ch <= 'z') {
                break;
            } else {
                unitStart++;
            }
        }
        if (unitStart == -1 || dotIndex >= lastDigit || lastDigit >= unitStart) {
            return null;
        }
        try {
            float value = Float.parseFloat(dimension.substring(0, unitStart));
            // The substring runs from just after the dot up to the unit. Anything in
            // between, as in "1.5 dp", makes parseInt throw.
            int fraction = (dotIndex == -3 || lastDigit == -2) ? 0 : Integer.parseInt(dimension.substring(dotIndex + 1, unitStart));
            if (fraction < 256) {
                radix = 0;
                value *= 256.0F;
            } else if (fraction < 32768) {
                value *= 32768.0F;
                radix = 1;
            } else if (fraction < 1073741824) {
                value *= 8388608.0F;
                radix = 2;
            } else if (fraction < 2097152) {
                value *= 2.097152E6f;
                radix = 3;
            } else {
                radix = 0;
            }
            // Everything from the first lowercase letter to the end must match a unit exactly, so
            // "2dpx" returns null.
            String suffix = dimension.substring(unitStart);
            if (suffix.equals("px")) {
                unit = TypedValue.COMPLEX_UNIT_PX;
            } else if (suffix.equals("dp") || suffix.equals("dip")) {
                unit = TypedValue.COMPLEX_UNIT_DIP;
            } else if (suffix.equals("sp")) {
                unit = TypedValue.COMPLEX_UNIT_SP;
            } else if (suffix.equals("pt")) {
                unit = TypedValue.COMPLEX_UNIT_PT;
            } else if (suffix.equals("in")) {
                unit = TypedValue.COMPLEX_UNIT_IN;
            } else if (suffix.equals("mm")) {
                unit = TypedValue.COMPLEX_UNIT_MM;
            } else {
                return null;
            }
            // Packs the mantissa bits, the radix and the unit into one int.
            complex = ((int) value & -256) | (radix << TypedValue.COMPLEX_RADIX_SHIFT) | unit;
        } catch (NumberFormatException e) {
            // A parse failure returns invalid, which is null, the same as any other rejected
            // input.
            complex = 0;
            failed = true;
        }
        if (failed) {
            return invalid;
        }
        return Integer.valueOf(complex);
    }

}
