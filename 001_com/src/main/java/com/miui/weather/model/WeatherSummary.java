/*
 * Holds a city's current conditions, including AQI and wind, as plain strings with no behaviour.
 */
package com.miui.weather.model;

public class WeatherSummary {
    public String aqi;
    public String airPressure;
    public String airVisibility;
    public String cityCode;
    public String cityName;
    public String humidity;
    public String temperature;
    public String weatherText;
    public String windDirection;
    public String windPower;
}
