/*
 * Runs on the set-home dialog's positive button and starts the intent from the static
 * createHomeIntent, launched from the owner's activity.
 */
package com.miui.home.main;

import android.content.DialogInterface;

class SetHomeConfirmListener implements DialogInterface.OnClickListener {

	final SetHomeClickListener owner;

	SetHomeConfirmListener(SetHomeClickListener setHomeClickListener) {
		owner = setHomeClickListener;
	}

	/**
	 * The which argument is unused, because only the positive button gets this listener.
	 */
	public void onClick(DialogInterface dialog, int which) {
		LockHomeKeyActivity lockHomeKeyActivity = owner.activity;
		lockHomeKeyActivity.startActivity(LockHomeKeyActivity
				.createHomeIntent());
	}
}
