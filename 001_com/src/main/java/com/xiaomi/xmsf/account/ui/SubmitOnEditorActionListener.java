/*
 * Keyboard action listener for the login fragment. On the Done action it calls the fragment's
 * submitLogin, so the keyboard's done key submits the form.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {
	final LoginFragment fragment;

	SubmitOnEditorActionListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes it, other actions keep default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.fragment.submitLogin();
			return true;
		}
		return false;
	}
}
