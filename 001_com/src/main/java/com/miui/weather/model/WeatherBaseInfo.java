package com.miui.weather.model;

/**
 * One city of the bundled city database as the city pickers list it.
 */
public class WeatherBaseInfo {
    public String name;
    public String displayName;
    public String posId;
}
