/*
 * Mutable row for one day of the trend display, filled in by TrendDataBuilder. The constructor
 * nulls the text fields and clears isCurrentLocation; the temperatures and their texts keep Java
 * defaults (0 or null) until set.
 */
package com.miui.weather.model;

public class TrendItem {
    public String cityCode;
    public String cityName;
    public String dayLabel;
    public String dayWeather;
    public int highTemp;
    public String highTempText;
    public boolean isCurrentLocation;
    public int lowTemp;
    public String lowTempText;
    public String nightWeather;
    public String weatherDescription;
    public String windInfo;

    public TrendItem() {
        this.cityCode = null;
        this.cityName = null;
        this.weatherDescription = null;
        this.dayWeather = null;
        this.nightWeather = null;
        this.windInfo = null;
        this.dayLabel = null;
        this.isCurrentLocation = false;
    }
}
