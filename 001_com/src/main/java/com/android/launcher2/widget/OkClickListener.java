/*
 * Saves the white-list choices and then closes the settings screen when its button is clicked.
 */
package com.android.launcher2.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final WhiteListSettingsView settingsView;
	
	OkClickListener(WhiteListSettingsView view) {
		settingsView = view;
	}

	public void onClick(View view) {
		settingsView.onConfirm();
	}
}
