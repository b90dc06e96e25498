/*
 * Weather information for a widget, adding nothing to its base type.
 */
package com.miui.weather.model;

public class WidgetInfo extends WeatherBaseInfo {
}
