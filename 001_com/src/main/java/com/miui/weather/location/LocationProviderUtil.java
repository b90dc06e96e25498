/*
 * Checks whether the network location provider is listed in the comma-separated allowed-providers
 * setting in secure settings.
 */
package com.miui.weather.location;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Checks which location providers are allowed in the secure settings.
 */
public class LocationProviderUtil {

    public static final boolean isNetworkLocationEnabled(Context context) {
        return isLocationProviderEnabled(context.getContentResolver(), LocationManager.NETWORK_PROVIDER);
    }

    private static final boolean isLocationProviderEnabled(ContentResolver resolver,
            String provider) {

        String allowedProviders = Settings.Secure.getString(resolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return delimitedStringContains(allowedProviders, ',', provider);
    }

    /**
     * Matches item only as a whole entry. Null or empty input returns false.
     */
    public static boolean delimitedStringContains(String delimitedString,
            char delimiter, String item) {
        if (TextUtils.isEmpty(delimitedString) || TextUtils.isEmpty(item)) {
            return false;
        }

        int pos = -1;
        int length = delimitedString.length();
        for (;;) {
            // Each search resumes one character after the last hit. For "gpsx,gps" and item gps,
            // the hit at 0 fails because x follows it, and the hit at 5 succeeds because a comma
            // precedes it and it ends the string.
            pos = delimitedString.indexOf(item, pos + 1);
            if (pos == -1) {
                return false;
            }

            // A hit that is not at the start must follow a delimiter, so agps does not match gps.
            if (pos > 0 && delimitedString.charAt(pos - 1) != delimiter) {
                continue;
            }

            int expectedDelimiterPos = pos + item.length();
            if (expectedDelimiterPos == length) {
                return true;
            }

            if (delimitedString.charAt(expectedDelimiterPos) == delimiter) {
                return true;
            }
        }
    }
}
