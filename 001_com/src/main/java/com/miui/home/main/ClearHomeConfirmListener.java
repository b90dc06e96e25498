/*
 * Runs when the clear-home dialog's positive button is pressed and starts the intent that
 * CommonUtils builds from the package name of the activity's current home entry.
 */
package com.miui.home.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.util.CommonUtils;

class ClearHomeConfirmListener implements DialogInterface.OnClickListener {

	final ClearHomeClickListener owner;

	ClearHomeConfirmListener(ClearHomeClickListener clearHomeClickListener) {
		owner = clearHomeClickListener;
	}

	/**
	 * The which argument is ignored, since this listener is only attached to the positive button.
	 */
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = CommonUtils.createAppDetailsIntent(owner.activity,
				owner.activity.currentHome.componentName.getPackageName());
		owner.activity.startActivity(intent);
	}
}
