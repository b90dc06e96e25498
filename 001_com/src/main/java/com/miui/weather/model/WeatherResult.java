/*
 * Weather for one city: its code and its list of forecast entries.
 */
package com.miui.weather.model;

import java.util.List;

public class WeatherResult {
    public String cityCode;
    public List<WeatherData> forecastList;
}
