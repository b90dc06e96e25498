/*
 * Holds the province-level, city-level and district-level names parsed from one web geocoding
 * result, each in short and long form, plus the chosen formatted address and the raw reply text.
 * The contains methods test a substring against either form. The has methods count a level as
 * present when either form is non-empty, and isComplete requires all three levels.
 */
package com.miui.weather.location;

import android.text.TextUtils;

public class AddressComponentInfo {
    /**
     * Every field starts as an empty string rather than null, so the contains and isEmpty checks
     * work on levels the reply never filled.
     */
    public String adminAreaShortName = "";
    public String adminAreaLongName = "";
    public String localityShortName = "";
    public String localityLongName = "";
    public String subLocalityShortName = "";
    public String subLocalityLongName = "";
    public String formattedAddress = "";
    public String rawResponse = "";

    /**
     * An empty name always matches, since every string contains the empty string; a null name
     * throws NullPointerException from String.contains.
     */
    public boolean adminAreaContains(String name) {
        return adminAreaShortName.contains(name) || adminAreaLongName.contains(name);
    }
    
    public boolean localityContains(String name) {
        return localityShortName.contains(name) || localityLongName.contains(name);
    }
    
    public boolean subLocalityContains(String name) {
        return subLocalityShortName.contains(name) || subLocalityLongName.contains(name);
    }

    public boolean isComplete() {
        return hasAdminArea() && hasLocality() && hasSubLocality();
    }

    public boolean hasAdminArea() {
        return !(TextUtils.isEmpty(adminAreaShortName) && TextUtils.isEmpty(adminAreaLongName));
    }

    public boolean hasLocality() {
        return !(TextUtils.isEmpty(localityShortName) && TextUtils.isEmpty(localityLongName));
    }

    public boolean hasSubLocality() {
        return !(TextUtils.isEmpty(subLocalityShortName) && TextUtils.isEmpty(subLocalityLongName));
    }
    
    @Override
    public String toString() {
        // Only the short names are printed; the long names, formatted address and raw reply are
        // left out.
        return String.format("AddressComponentInfo: adminAres: %s; locality: %s; sublocality: %s", adminAreaShortName, localityShortName, subLocalityShortName);
    }
}
