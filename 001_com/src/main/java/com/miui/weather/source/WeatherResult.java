/*
 * Carries one weather load's outcome: loaded flag, error, text, and the originating WeatherReader.
 */
package com.miui.weather.source;

public class WeatherResult
{
	public boolean     loaded = false;  
	public WeatherReader$Error error;
	public String           text  = null; 
	
	/**
	 * Set once in the constructor, tying the result to the reader that created it.
	 */
	final WeatherReader reader;
	
	public WeatherResult(WeatherReader reader) {
		this.reader = reader;
	}
}
