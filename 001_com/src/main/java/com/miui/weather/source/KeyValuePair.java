/*
 * Pairs one string key with its string value, as WeatherInfo stores each report entry.
 */
package com.miui.weather.source;

class KeyValuePair
{
	public String key = null;
	public String value = null;
	
	public KeyValuePair(String strKey,String strValue)
	{
		key = strKey;
		value = strValue;
	}
}
