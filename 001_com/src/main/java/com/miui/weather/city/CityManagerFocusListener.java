/*
 * Focus handler for the CityManagerView search box. Each time the box gains focus, it asks the
 * view's listener, when one is set, to open the search.
 */
package com.miui.weather.city;

import android.view.View;

class CityManagerFocusListener implements View.OnFocusChangeListener {
    final CityManagerView manager;

    CityManagerFocusListener(CityManagerView manager) {
        this.manager = manager;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && manager.listener != null) {
            manager.listener.openSearch();
        }
    }
}
