/*
 * Subclass of WeatherBaseInfo that adds no members of its own.
 */
package com.miui.weather.model;

public class WeatherRecord extends WeatherBaseInfo {
}
