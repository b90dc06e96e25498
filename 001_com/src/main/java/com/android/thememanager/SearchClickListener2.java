/*
 * Click listener that forwards every click to the search activity's onSearchRequested, whichever
 * view was clicked.
 */
package com.android.thememanager;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final ResourceSearchActivity activity;

    SearchClickListener2(ResourceSearchActivity resourcesearchactivity) {
        activity = resourcesearchactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onSearchRequested();
    }
}
