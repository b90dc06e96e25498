/*
 * Reverse geocodes a Location by trying three sources in order and stopping at the first that
 * gives an address. The sources are the province and city already carried in the Location's
 * extras, then the Android Geocoder, then the Google geocoding web service fetched through the
 * callback's fetchUrl. The first two report through onAddressFound and the web service through
 * onGoogleAddressFound. When all three fail, no callback runs. All of it is synchronous, so the
 * calling thread waits on any network lookup.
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

public class GeocodeUtil {

    public static void reverseGeocode(final Context context, GeocodeCallback listener, Location location) {
        /*
         * First, if there is a baidu address, we directly call the
         * onAddressFound() callback to give baidu address.
         */
        Address baiduAddress = null;
        // location must be non-null. Extras count as an address only when both adminArea and
        // locality are present; subLocality may be null.
        if (location.getExtras() != null) {
            Bundle extras = location.getExtras();
            String adminArea = extras.getString("adminArea");
            String locality = extras.getString("locality");

            if (adminArea != null && locality != null) {
                baiduAddress = new Address(Locale.getDefault());
                baiduAddress.setAdminArea(adminArea);
                baiduAddress.setLocality(locality);
                baiduAddress.setSubLocality(extras.getString("subLocality"));

                Log.i("GeocodeLocation", "getCode from baidu extras======================address = " + baiduAddress.toString());

                listener.onAddressFound(context, baiduAddress);
            }
        }

        // Coordinates are read only on this path; the extras path uses names alone.
        if (baiduAddress == null) {
            /*
             * If there is no baidu address, we will try to reverse geocode the
             * location using android sdk.
             */
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();

            Address androidAddress = getAndroidAddress(context, currentLatitude, currentLongitude);

            /*
             * If reverse geocoding using the android Geocoder also failed, we will
             * reverse geocode the location using google webservice.
             */
            if (androidAddress != null) {
                Log.i("GeocodeLocation", "getCode from android system======================address = " + androidAddress.toString());
                listener.onAddressFound(context, androidAddress);
            } else {
                // The web service yields components rather than an Address, so it reports through
                // its own callback. A null result here ends the lookup with nothing reported.
                AddressComponents googleAddressComponents = getGoogleAddress(context, listener, currentLatitude, currentLongitude);
                if (googleAddressComponents != null) {
                    Log.i("GeocodeLocation", "getCode from google map webService======================address = " + googleAddressComponents.toString());
                    listener.onGoogleAddressFound(context, googleAddressComponents);
                }
            }
        }
    }

    private static Address getAndroidAddress(Context context, double latitude, double longitude) {
        // First try to reverse geocoding maddress based on current
        // latitude/longitude. If this fails, we will try google service.
        Address actualAddress = null;

        Log.d("GeocodeLocation", "GeoCoder.getFromLocation() starts: "
                + latitude + ", " + longitude);

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result, and only the first address is used.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Log.d("GeocodeLocation", "getFromLocation(" + latitude + ", "
                    + longitude + "): " + (addresses == null ? 0 : addresses.size()) + " location(s) found.");

            if (addresses != null && addresses.size() > 0) {
                actualAddress = addresses.get(0);
            }
        } catch (IOException e) {
            Log.d("GeocodeLocation",
                    "GeoCoder.getFromLocation() returns exception: " + e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return actualAddress;
    }

    private static AddressComponents getGoogleAddress(Context context, GeocodeCallback listener, double latitude, double longitude) {
        Log.d("GeocodeLocation", "sending request to http://maps.google.com/maps/api/geocode/");

        // Locale.US keeps the decimal separator a dot. %f prints six decimals, so 39.9 and 116.4
        // become latlng=39.900000,116.400000. The host comes from the geocode.server system
        // property, with the Google maps host as the default.
        String response = listener.fetchUrl(context, String.format(Locale.US, "%s/maps/api/geocode/json?sensor=true&language=zh&latlng=%f,%f",
                System.getProperty("geocode.server", "http://maps.google.com"), latitude, longitude));

        Log.d("GeocodeLocation", "http://maps.google.com/maps/api/geocode/ returns: " + (TextUtils.isEmpty(response) ? "empty result" : "good result"));


        return parseGoogleResponse(response);
    }

    private static AddressComponents parseAddressComponents(JSONArray result) {
        AddressComponents components = new AddressComponents();
        try {
            for (int i = 0; i < result.length(); i++) {
                // Each entry is cast to JSONObject. A missing short_name, long_name or types key
                // throws JSONException, which ends the loop and keeps the levels already filled.
                JSONObject info = (JSONObject) result.opt(i);
                String shortName = info.getString("short_name");
                String longName = info.getString("long_name");
                // getString on the types array returns its JSON text, such as
                // ["sublocality","political"], so the checks below look for the quoted name. The
                // quotes stop "locality" from matching inside sublocality and stop level_1 from
                // matching other administrative levels.
                String types = info.getString("types");

                // When several components share a level, the last one wins.
                if (types.contains("\"sublocality\"")) {
                    components.subLocalityShortName = shortName;
                    components.subLocalityLongName = longName;
                } else if (types.contains("\"locality\"")) {
                    components.localityShortName = shortName;
                    components.localityLongName = longName;
                } else if (types.contains("\"administrative_area_level_1\"")) {
                    components.adminAreaShortName = shortName;
                    components.adminAreaLongName = longName;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return components;
    }

    /**
     * Returns null for empty input or when no result carried address_components. A JSON error
     * stops parsing but keeps the components collected so far.
     */
    private static AddressComponents parseGoogleResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            String formattedAddress = "";
            ArrayList<AddressComponents> componentsList = new ArrayList<AddressComponents>();

            try {
                JSONObject response = new JSONObject(json);
                JSONArray results = response.getJSONArray("results");

                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = (JSONObject) results.opt(i);
                    Iterator<?> keys = result.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (key.equalsIgnoreCase("address_components")) {
                            AddressComponents components = parseAddressComponents(result.getJSONArray(key));
                            componentsList.add(components);
                        }

                        // Keeps the longest non-empty formatted_address across all results, so it
                        // may come from a different result than the components chosen below.
                        if (key.equalsIgnoreCase("formatted_address")) {
                            String address = result.getString("formatted_address");
                            if (!TextUtils.isEmpty(address) && address.length() > formattedAddress.length()) {
                                formattedAddress = address;
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AddressComponents defaultRes = null;

            // Prefers the first result that has all three levels, otherwise the first result
            // parsed. For results [A without a district, B complete], B is chosen.
            for (AddressComponents addressComponents : componentsList) {
                if (addressComponents.isComplete()) {
                    defaultRes = addressComponents;
                    break;
                }
            }

            if (defaultRes == null && componentsList.size() > 0) {
                defaultRes = componentsList.get(0);
            }

            if (defaultRes != null) {
                defaultRes.formattedAddress = formattedAddress;
                defaultRes.rawJson = json;
            }

            return defaultRes;
        }
        return null;
    }
}
