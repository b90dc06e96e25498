/*
 * Clear-button handler for ActivityFindCity. It empties the search box, which through the
 * activity's watcher brings back the default grid, then hides the button and shows hotTitle.
 */
package com.miui.weather.city;

import android.view.View;

class FindCityClearListener implements View.OnClickListener {
    final ActivityFindCity activity;

    FindCityClearListener(ActivityFindCity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.keyInput.setText(null);
        activity.clearButton.setVisibility(View.GONE);
        activity.hotTitle.setVisibility(View.VISIBLE);
    }
}
