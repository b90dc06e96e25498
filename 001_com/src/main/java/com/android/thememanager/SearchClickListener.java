/*
 * A click listener that forwards every click to onSearchRequested on the given
 * ThemeResourceTabActivity.
 */
package com.android.thememanager;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final ThemeResourceTabActivity activity;

	SearchClickListener(ThemeResourceTabActivity paramThemeResourceTabActivity) {
		activity = paramThemeResourceTabActivity;
	}

	public void onClick(View view) {
		activity.onSearchRequested();
	}
}
