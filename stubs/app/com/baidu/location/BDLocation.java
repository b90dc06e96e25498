package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (README, 'Stand-ins'). This stand-in never has a
 * position, so its type is always 63, a failed fix.
 */
public class BDLocation {
    public int getLocType() {
        return 63;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
