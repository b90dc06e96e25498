/*
 * Key listener that lets the menu key dismiss the launcher's menu while it is showing. It consumes
 * the event then, and lets every other key pass through.
 */
package com.android.launcher2;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener{
	final Launcher launcher;

	MenuKeyListener(Launcher launcher){
		this.launcher = launcher;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && launcher.mMenu.isShowing()) {
			launcher.mMenu.dismiss();
			return true;
		}
		return false;
	}
}
