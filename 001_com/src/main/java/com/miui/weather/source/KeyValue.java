/*
 * Pairs one string key with its string value, both public and mutable.
 */
package com.miui.weather.source;

class KeyValue {
	public String key = null;
	public String value = null;
	
	public KeyValue(String k, String v) {
		key = k;
		value = v;
	}
}
