/*
 * Maps screen density values to Android resource qualifier names and drawable folder paths, and
 * builds an order of densities to try in turn. getDensityName gives the qualifier for a known
 * value and otherwise for the nearest table entry. getDensitySuffix, getDrawableDir and getResPath
 * each build on the one before; for 320 they give "-xhdpi", "drawable-xhdpi" and
 * "res/drawable-xhdpi/". getDensityOrder puts the requested density first and follows it with the
 * rest of the table.
 */
package miui.mihome.util;

import android.util.DisplayMetrics;

import com.miui.log.Logger;

public class DensityUtils {
    /**
     * Known densities from high to low, ending with 0, whose empty name stands for the unqualified
     * "drawable" folder.
     */
    private static final int[] DENSITIES = new int[]{DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_LOW, 0};

    private DensityUtils() {
    }

    public static String getDensityName(int density) {
        switch (density) {
            case 0:
                // An empty name leaves the suffix empty, so the folder is plain "drawable".
                return "";
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            default:
                // Closest known density; the trailing 0 entry is never chosen
                int res = DENSITIES.length - 1;
                // Walks indices length-2 down to 0, so index 0 (480) is compared too, and e.g. 600
                // maps to 480 ("xxhdpi").
                for (int i = res - 1; i >= 0; i--) {
                    // The strict comparison keeps the earlier, lower-density winner on ties: 200
                    // is 40 from both 160 and 240, so it maps to 160 ("mdpi").
                    if (Math.abs(DENSITIES[i] - density) < Math.abs(DENSITIES[res] - density)) {
                        res = i;
                    }
                }
                // Every table value matches a case label, so this recursive call returns without
                // recursing again.
                return getDensityName(DENSITIES[res]);
        }
    }

    public static String getDensitySuffix(int density) {
        String name = getDensityName(density);
        if (!name.equals("")) {
            name = "-" + name;
        }
        return name;
    }

    public static String getDrawableDir(int density) {
        return "drawable" + getDensitySuffix(density);
    }

    public static String getResPath(int density) {
        return "res/" + getDrawableDir(density) + "/";
    }

    // The given density first, followed by every other known density
    public static int[] getDensityOrder(int origin) {
        // Checks whether origin is already in the table, because an unlisted origin needs one
        // extra slot.
        boolean notListed = true;
        for (int startIdx = 0; startIdx < DENSITIES.length; startIdx++) {
            if (origin == DENSITIES[startIdx]) {
                notListed = false;
                break;
            }
        }
        // Origin 320 gives 6 entries (320, 480, 240, 160, 120, 0), while an unlisted 400 gives 7
        // (400, 480, 320, 240, 160, 120, 0).
        int[] res = new int[DENSITIES.length + (notListed ? 1 : 0)];
        res[0] = origin;
        int j = 1;
        for (int startIdx = 0; startIdx < DENSITIES.length; startIdx++) {
            // Skips origin here so it appears only once, at index 0.
            if (origin != DENSITIES[startIdx]) {
                res[j] = DENSITIES[startIdx];
                j++;
            }
        }
        for (int i = 0; i < res.length; i++) {
            Logger.debug("DisplayUtils", " density order to " + res[i]);
        }
        return res;
    }
}
