/*
 * Shows a confirmation dialog when its view is clicked, built from the select title and the
 * setting image. Confirming hands control to SetHomeConfirmListener, which reaches the activity
 * through this object's field.
 */
package com.miui.home.main;

import android.app.AlertDialog;
import android.view.View;

import com.miui.home.util.CommonUtils;
import com.miui.mihome2.R;

class SetHomeClickListener implements View.OnClickListener {

	final LockHomeKeyActivity activity;
	
	SetHomeClickListener(LockHomeKeyActivity lockHomeKeyActivity) {
		activity = lockHomeKeyActivity;
	}

	public void onClick(View view) {
		LockHomeKeyActivity lockHomeKeyActivity = activity;
		String title = activity.getString(R.string.lockhome_samsung_dialog_select_milocker_title);
		android.view.View contentView = CommonUtils.createDialogView(
				lockHomeKeyActivity, title, null, R.drawable.lockhome_dialog_setting_mihome, null, null);
		// The confirm listener keeps this object so it can reach the activity later.
		android.content.DialogInterface.OnClickListener confirmListener = new SetHomeConfirmListener(this);
		
		AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(activity))
				.setView(contentView, 0, 0, 0, 0);
		// Cancel has no listener and only closes the dialog.
		builder.setPositiveButton(R.string.button_goon, confirmListener).setNegativeButton(
				R.string.button_cancel, null).show();

	}
}
