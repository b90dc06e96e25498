/*
 * Empty holder class for provider constants.
 */
package com.miui.weather.provider;

public class ProviderConstants {
}
