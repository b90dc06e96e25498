/*
 * Click handler for the CityManagerView clear button. It hides the keyboard, then empties the box,
 * which through the view's watcher restores the default grid, and hides the button.
 */
package com.miui.weather.city;

import android.view.View;

class CityManagerClearListener implements View.OnClickListener {
    final CityManagerView manager;

    CityManagerClearListener(CityManagerView manager) {
        this.manager = manager;
    }

    public void onClick(View view) {
        manager.hideKeyboard();
        manager.keyInput.setText(null);
        manager.clearButton.setVisibility(View.GONE);
    }
}
