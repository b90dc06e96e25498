/*
 * Keyboard action listener for the register fragment. On the Next action it calls the fragment's
 * goNext. Any other action returns false, so the text view still handles it.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NextOnEditorActionListener implements
		TextView.OnEditorActionListener {
	final RegisterFragment fragment;

	NextOnEditorActionListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// It is consumed and goNext runs instead of moving focus.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			this.fragment.goNext();
			return true;
		}
		return false;
	}
}
