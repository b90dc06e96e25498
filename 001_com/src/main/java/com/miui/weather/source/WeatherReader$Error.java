package com.miui.weather.source;

/**
 * Failure kinds carried in ReaderResult.error; NONE means no failure.
 */
public enum WeatherReader$Error {
	NONE, NETWORK_NOT_AVAILBEL, INVALID_DATA
}
