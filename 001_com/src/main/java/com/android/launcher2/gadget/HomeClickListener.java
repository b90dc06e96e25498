/*
 * Turns each click on the view it is attached to into a memory clear on the owning gadget.
 */
package com.android.launcher2.gadget;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final ClearButtonGadget owner;
	
	HomeClickListener(ClearButtonGadget clearbuttongadget) {
		super();
		this.owner = clearbuttongadget;
	}

	@Override
	public void onClick(View view) {
		owner.clearMemory();
	}
}
