/*
 * Click handler that passes the screen id held in the clicked view's Long tag to the adapter's
 * onScreenClick.
 */
package com.android.launcher2;

import android.view.View;

class ShortcutClickListener implements View.OnClickListener {
	final ScreenAdapter adapter;
	
	ShortcutClickListener(ScreenAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
        Long selectedId = (Long)v.getTag();
        this.adapter.onScreenClick(selectedId);
	}
	
}
