/*
 * Forwards each click on the view it is attached to into clearMemory on the given
 * MemoryClearButton.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ShowHideClickListener implements View.OnClickListener {
    final MemoryClearButton container;

    ShowHideClickListener(MemoryClearButton container){
        this.container = container;
    }

	@Override
	public void onClick(View v) {
	    container.clearMemory();
	}

}
