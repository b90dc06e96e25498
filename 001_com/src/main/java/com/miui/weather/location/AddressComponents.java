/*
 * Holds the province, city and district names parsed from a geocoding response, each in a short
 * and a long form, and answers whether each level is present or contains a given name.
 */
package com.miui.weather.location;

import android.text.TextUtils;

public class AddressComponents {
    /**
     * Every field starts as the empty string rather than null, so the contains and has checks
     * below do not dereference null unless a caller assigns null.
     */
    public String adminAreaShortName = "";
    public String adminAreaLongName = "";
    public String localityShortName = "";
    public String localityLongName = "";
    public String subLocalityShortName = "";
    public String subLocalityLongName = "";
    public String formattedAddress = "";
    public String rawJson = "";

    /**
     * Matches if either form contains name; an empty name always matches.
     */
    public boolean adminAreaContains(String name) {
        return adminAreaShortName.contains(name) || adminAreaLongName.contains(name);
    }

    public boolean localityContains(String name) {
        return localityShortName.contains(name) || localityLongName.contains(name);
    }

    public boolean subLocalityContains(String name) {
        return subLocalityShortName.contains(name)
                || subLocalityLongName.contains(name);
    }

    public boolean isComplete() {
        return hasAdminArea() && hasLocality() && hasSubLocality();
    }

    /**
     * True when at least one of the two forms is non-empty.
     */
    public boolean hasAdminArea() {
        return !(TextUtils.isEmpty(adminAreaShortName) && TextUtils
                .isEmpty(adminAreaLongName));
    }

    public boolean hasLocality() {
        return !(TextUtils.isEmpty(localityShortName) && TextUtils
                .isEmpty(localityLongName));
    }

    public boolean hasSubLocality() {
        return !(TextUtils.isEmpty(subLocalityShortName) && TextUtils
                .isEmpty(subLocalityLongName));
    }

    @Override
    public String toString() {
        return String
                .format("AddressComponentInfo: adminAres: %s; locality: %s; sublocality: %s",
                        adminAreaShortName, localityShortName,
                        subLocalityShortName);
    }
}
