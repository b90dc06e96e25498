/*
 * Implemented by the weather overlay to open city search or close itself.
 */
package com.miui.weather.view;

public interface CitySelectionListener {
    public void openSearch();
    public void close();
}
