/*
 * Result of mapping a located address to a stored city; all three fields stay null when no stored
 * city matched.
 */
package com.miui.weather.location;

public class CityInfo {

    public String cityName = null;
    public String showName = null;
    public String cityPid = null;

    @Override
    public String toString() {
        return "cityName=" + cityName + ", showName=" + showName + ",  cityPID=" + cityPid;
    }


}
