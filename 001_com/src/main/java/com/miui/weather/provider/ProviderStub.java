/*
 * Declares an empty public class that has no members at all.
 */
package com.miui.weather.provider;

public class ProviderStub {
}
