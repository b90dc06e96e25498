/*
 * Adds further observation fields, all held as strings, to WeatherBaseInfo.
 */
package com.miui.weather.model;

public class WeatherDetailInfo extends WeatherBaseInfo {
    public String humidity;
    public String pressure;
    public String uvIndex;
    public String visibility;
    public String windSpeed;
}
