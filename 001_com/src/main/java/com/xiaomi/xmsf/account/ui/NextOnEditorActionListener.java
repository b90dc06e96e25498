package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Lets the keyboard Next action advance the registration form.
 */
class NextOnEditorActionListener implements
		TextView.OnEditorActionListener {
	final RegisterFragment fragment;

	NextOnEditorActionListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 5 is EditorInfo.IME_ACTION_NEXT; it is consumed and goNext runs instead of moving focus.
		if (actionId == 5) {
			this.fragment.goNext();
			return true;
		}
		return false;
	}
}
