package com.miui.weather.provider;

/**
 * Declares an empty public class in the provider package with no members.
 */
public class WeatherProviderBase  {

}
