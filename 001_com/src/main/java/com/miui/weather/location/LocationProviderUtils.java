/*
 * Checks whether Android's network location provider is enabled by looking for it as a whole item
 * in the comma-separated secure setting of allowed providers.
 */
package com.miui.weather.location;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationProviderUtils {

    public static final boolean isNetworkLocationEnabled(Context context) {
        return isLocationProviderEnabled(context.getContentResolver(), "network");
    }

    private static final boolean isLocationProviderEnabled(ContentResolver resolver, String provider) {
        // The setting can be null or empty, and then the check returns false.
        return delimitedStringContains(Settings.Secure.getString(resolver, "location_providers_allowed"), ',', provider);
    }

    /**
     * Finds delimitedString only as a whole item bounded by the delimiter or the string ends. For
     * example, "gps,network" contains "network": it is found at 4, preceded by ',', and ends at
     * length 11. "gps,networkx" does not, because 'x' follows the match and no later match exists.
     * Empty or null arguments give false.
     */
    public static boolean delimitedStringContains(String baseString, char delimiter, String delimitedString) {
        if (!TextUtils.isEmpty(baseString) && !TextUtils.isEmpty(delimitedString)) {
            int baseLength = baseString.length();
            int i = -1;
            boolean result = false;
            do {
                i = baseString.indexOf(delimitedString, i + 1);
                if (i == -1) {
                    break;
                }
                // A match at index 0 needs no delimiter before it; elsewhere a wrong preceding
                // character rejects it.
                if (i > 0 && baseString.charAt(i - 1) != delimiter) {
                    // continue goes back to the loop's always-true condition, and the next search
                    // starts one past this match.
                    continue;
                }
                int indexAfter = i + delimitedString.length();
                // A match that ends exactly at the string's end needs no delimiter after it.
                if (indexAfter != baseLength && baseString.charAt(indexAfter) != delimiter) {
                    continue;
                }
                result = true;
                break;
            } while (true);
            return result;
        }
        return false;
    }
}
