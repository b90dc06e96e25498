/*
 * Radio group listener that shows or hides the register fragment's SMS container based on the
 * checked id.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;
import android.widget.RadioGroup;

class RegisterTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final RegisterFragment fragment;

	RegisterTypeChangeListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Id 1 hides the SMS container and calls setViewState(root view, false). Id 2 shows it,
		// focuses the SMS input and calls setViewState(input, true). Any other id changes nothing.
		switch (checkedId) {
		case 1:
			this.fragment.smsContainer.setVisibility(View.GONE);
			this.fragment.setViewState(this.fragment.getView(), false);
			break;
		case 2:
			this.fragment.smsContainer.setVisibility(View.VISIBLE);
			this.fragment.smsInput.requestFocus();
			this.fragment.setViewState(this.fragment.smsInput, true);
		}
	}
}
