/*
 * Callbacks for closing the trend view and opening city search.
 */
package com.miui.weather.view;

public interface TrendViewController {
    public void close();
    
    public void showCitySearch();
}
