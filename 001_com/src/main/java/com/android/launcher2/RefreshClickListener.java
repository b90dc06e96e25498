/*
 * Click handler that inserts a new screen at the screen view's insert position, then notifies the
 * adapter so its data reflects the change.
 */
package com.android.launcher2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final ScreenAdapter adapter;
	
	RefreshClickListener(ScreenAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.screenView.insertScreen(this.adapter.screenView.getInsertPosition());
        // data may changed
        this.adapter.notifyDataSetChanged();
	}
}
