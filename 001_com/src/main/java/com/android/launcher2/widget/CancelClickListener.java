/*
 * Closes the white-list settings screen without saving when its button is clicked.
 */
package com.android.launcher2.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final WhiteListSettingsView settingsView;
	
	CancelClickListener(WhiteListSettingsView view) {
		settingsView = view;
	}

	public void onClick(View view) {
		settingsView.close();
	}
}
