/*
 * Forwards every click on any view it is attached to to showDetail on the QuickSwitchBar given at
 * construction.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final QuickSwitchBar target;

	ActionClickListener(QuickSwitchBar bar) {
		target = bar;
	}

	@Override
	public void onClick(View v) {
		target.showDetail();
	}
}
