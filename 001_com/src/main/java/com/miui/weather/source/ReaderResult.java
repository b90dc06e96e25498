/*
 * Ties a fixed WeatherReader reference to a mutable error code, error message and completion flag.
 */
package com.miui.weather.source;

public class ReaderResult {
	final WeatherReader reader;
	
	public WeatherReader$Error error;
	public String errorMessage;
	public boolean completed;
	
	public ReaderResult(WeatherReader r) {
		reader = r;
	}
}
