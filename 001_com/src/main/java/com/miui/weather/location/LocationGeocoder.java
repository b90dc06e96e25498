/*
 * Turns a Location into an address and passes it to a GeocodeService, trying three sources in
 * order. First come the names that the Baidu listener put in the Location's extras, then the
 * system Geocoder, then the Google geocoding web service's JSON. The first source that gives an
 * address wins, and the service gets at most one callback, or none if every source fails. The web
 * reply is parsed into one AddressComponentInfo per result, and the first with all three levels
 * filled is chosen.
 */
package com.miui.weather.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationGeocoder {

    public static void resolveAddress(Context context, GeocodeService service, Location location) {
        Address address = null;
        if ( location.getExtras() != null ) {
            Bundle bundle = location.getExtras();
            String adminArea = bundle.getString("adminArea");
            String locality = bundle.getString("locality");
            // Both adminArea and locality must be present, while subLocality may be null. Extras
            // with an adminArea but no locality fall through to the Geocoder.
            if (adminArea != null && locality != null) {
                address = new Address(Locale.getDefault());
                address.setAdminArea(adminArea);
                address.setLocality(locality);
                address.setSubLocality(bundle.getString("subLocality"));
                
                Log.i("MiHomeLog-GeocodeLocation", "getCode from baidu extras======================address = "+ address.toString());
                service.onAddressFound(context, address);
            }
        }
        // Still null only when the extras were missing or incomplete.
        if (address == null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // The Geocoder is tried before the web service, and the web service is used only when
            // the Geocoder gives no address.
            address = getAddressFromGeocoder(context, latitude, longitude);
            if (address == null) {
                final AddressComponentInfo componentAddress = getAddressFromGoogle(context, service, latitude, longitude);
                if (componentAddress != null) {
                    Log.i("MiHomeLog-GeocodeLocation", "getCode from google map webService======================address = "+ componentAddress.toString());
                    service.onAddressComponentsFound(context, componentAddress);
                }
            } else {
                
                Log.i("MiHomeLog-GeocodeLocation", "getCode from android system======================address = "+ address.toString());
                service.onAddressFound(context, address);
            }
        }

    }
    
    private static Address getAddressFromGeocoder(Context context, double latitude, double longitude) {
        Log.d("MiHomeLog-GeocodeLocation", "GeoCoder.getFromLocation() starts: " + latitude + ", " + longitude);
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one address; an empty list leaves address null so the web service
            // is tried next.
            final List<Address> addr = geocoder.getFromLocation(latitude, longitude, 1);
            Log.d("MiHomeLog-GeocodeLocation", "getFromLocation(" + latitude + ", " + longitude + "): " + addr.size() + " location(s) found.");
            address = addr.size() > 0 ? addr.get(0) : null;
        } catch (IOException e) {
            Log.d("MiHomeLog-GeocodeLocation", "GeoCoder.getFromLocation() returns exception: " + e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * The service does the HTTP call, so the caller decides how the request is made and what it
     * gets back.
     */
    private static AddressComponentInfo getAddressFromGoogle(Context context, GeocodeService service, double latitude, double longitude) {
        Log.d("MiHomeLog-GeocodeLocation", "sending request to http://maps.google.com/maps/api/geocode/");
        // Locale.US keeps '.' as the decimal mark whatever the device locale, and %f prints six
        // decimals. For example, latitude 39.9 becomes "39.900000" rather than "39,900000", which
        // the query could not use.
        final String jsonResult = service.requestGeocodeJson(context, String.format(Locale.US,
                "http://maps.google.com/maps/api/geocode/json?sensor=true&language=zh&latlng=%f,%f",
                latitude, longitude));

        Log.d("MiHomeLog-GeocodeLocation", "http://maps.google.com/maps/api/geocode/" + " returns: " + (TextUtils.isEmpty(jsonResult) ? "empty result" : "good result"));
        // A null or empty reply makes the parser return null, so no callback is made.
        return parseGoogleResponse(jsonResult);
    }

    /**
     * Each component's types array is read as its JSON text and matched with its quotes, so types
     * ["sublocality","political"] match only the first test. Names like "sublocality_level_1"
     * match none. A later component of the same kind overwrites an earlier one, and a component
     * matching no test is ignored.
     */
    private static AddressComponentInfo parseAddressComponents(JSONArray jsonArray) {
        AddressComponentInfo componentInfo = new AddressComponentInfo();
        try {
            for(int i = 0, size = jsonArray.length(); i < size; ++i) {
                // opt returns null for an index that holds no value, and a non-object entry fails
                // the cast.
                JSONObject jsonObj = (JSONObject)jsonArray.opt(i);
                String short_name = jsonObj.getString("short_name");
                String long_name = jsonObj.getString("long_name");
                String types = jsonObj.getString("types");
                if (types.contains("\"sublocality\"")) {
                    componentInfo.subLocalityShortName = short_name;
                    componentInfo.subLocalityLongName = long_name;
                } else if (types.contains("\"locality\"")) {
                    componentInfo.localityShortName = short_name;
                    componentInfo.localityLongName = long_name;
                } else if (types.contains("\"administrative_area_level_1\"")) {
                    componentInfo.adminAreaShortName = short_name;
                    componentInfo.adminAreaLongName = long_name;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return componentInfo;
    }

    /**
     * Returns null for a null or empty reply, and also when the reply holds no result with an
     * address_components key.
     */
    private static AddressComponentInfo parseGoogleResponse(String contents) {
        if (!TextUtils.isEmpty(contents)) {
            String fmtAddr = "";
            final ArrayList<AddressComponentInfo> addrComponentInfos = new ArrayList<AddressComponentInfo>();
            try {
                JSONObject root = new JSONObject(contents);
                JSONArray results = root.getJSONArray("results");
                // Results are handled in reply order, which the completeness choice below relies
                // on.
                for (int i = 0, size = results.length(); i < size; ++i) {
                    JSONObject result = (JSONObject)results.opt(i);
                    Iterator<String> keys = result.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        // Keys are matched ignoring case; other keys in a result are skipped.
                        if (key.equalsIgnoreCase("address_components")) {
                            addrComponentInfos.add(parseAddressComponents(result.getJSONArray(key)));
                        } else if (key.equalsIgnoreCase("formatted_address")) {
                            String address = result.getString("formatted_address");
                            // The longest non-empty formatted_address across all results is kept,
                            // apart from which component set is chosen. For example, "China" loses
                            // to a longer street address from another result.
                            if (!TextUtils.isEmpty(address) && address.length() > fmtAddr.length()) {
                                fmtAddr = address;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // prefer the first complete result, else the first one
            AddressComponentInfo addressComponentInfo = null;
            for (AddressComponentInfo addr : addrComponentInfos) {
                if (addr.isComplete() ) {
                    addressComponentInfo = addr;
                    break;
                }
            }

            // If result 0 lacks a district but result 1 has all three levels, result 1 is chosen;
            // if none is complete, result 0 is used.
            if (addressComponentInfo == null && addrComponentInfos.size() > 0) {
                addressComponentInfo = addrComponentInfos.get(0);
            }
            if (addressComponentInfo != null) {
                // The formatted address may come from a different result than the chosen
                // components.
                addressComponentInfo.formattedAddress = fmtAddr;
                addressComponentInfo.rawResponse = contents;
            }

            return addressComponentInfo;
        }
        return null;
    }
}
