/*
 * Click handler that opens ThemeImportActivity in this app's package, passing the tab's resource
 * context under "REQUEST_RES_CONTEXT", and starts it through the owning tab.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

class ImportClickListener implements View.OnClickListener {
	final ThemeLocalTab owner;

	ImportClickListener(ThemeLocalTab context) {
		this.owner = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(owner.mActivity.getPackageName(), ThemeImportActivity.class.getName());
		intent.putExtra("REQUEST_RES_CONTEXT", owner.resourceContext);
		owner.startActivity(intent);
	}
}
